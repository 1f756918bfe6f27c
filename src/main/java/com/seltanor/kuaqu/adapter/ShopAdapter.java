/*
 * Lists shops with an image, a name, an address, a distance text and a coloured status, and gives
 * each row two actions. The phone button opens a confirmation dialog that leads to the dialer. The
 * distance area opens MapActivity with the shop's coordinates and the user's coordinates. The
 * user's position comes from setLat and setLon and stays 0.0 until they are called. Pages are
 * loaded with setList and addList, and neither one refreshes the view.
 */
package com.seltanor.kuaqu.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.activity.MapActivity;
import com.seltanor.kuaqu.response.ShopBean;

import java.util.ArrayList;
import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ShopBean.ListBean> list=new ArrayList<>();
    private LayoutInflater layoutInflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * The user's latitude, sent to the map screen as sLat; with lon it stays 0.0 until its setter
     * is called.
     */
    private double lat;
    private double lon;

    public ShopAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // A placeholder is shown while a shop image loads; no failure image is set.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.image_540).cacheOnDisk(true).cacheInMemory(true).build();
    }
    public void  setLat(double lat){
        this.lat=lat;
    }
    public void  setLon(double lon){
        this.lon=lon;
    }
    public void setList(List<ShopBean.ListBean> list){
        this.list=list;
    }
    /**
     * A null page is ignored, and a non-null page is appended in place to the list stored by
     * setList.
     */
    public void addList(List<ShopBean.ListBean>list){
        if(list!=null) {
            this.list.addAll(list);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            imageLoader.displayImage(list.get(position).getImg(), ((ViewHolder) holder).imageView, options);
            ((ViewHolder) holder).name.setText(list.get(position).getName());
            ((ViewHolder) holder).location.setText(list.get(position).getAddress());
            ((ViewHolder) holder).distanceText.setText(list.get(position).getText());
            ((ViewHolder) holder).item_shop_status.setText(list.get(position).getStatusText());
            ((ViewHolder) holder).item_shop_status.setTextColor(Color.parseColor(list.get(position).getStatusColor()));
            ((ViewHolder) holder).call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(list.get(position).getTel());

                }
            });
            ((ViewHolder) holder).distance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MapActivity.class);
                    intent.putExtra("lat",list.get(position).getLat());
                    intent.putExtra("lon",list.get(position).getLng());
                    intent.putExtra("name",list.get(position).getName());
                    // The user's stored coordinates go along as the starting point for the map.
                    intent.putExtra("sLat",lat);
                    intent.putExtra("sLon",lon);
                    context.startActivity(intent);

                }
            });



        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView name;
        TextView location;
        /**
         * The distance area is kept as a plain View because only its click is used.
         */
        View distance;
        ImageView call;
        TextView distanceText;
        TextView item_shop_status;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_shop_image);
            name = (TextView) itemView.findViewById(R.id.item_shop_name);
            location = (TextView) itemView.findViewById(R.id.item_shop_location);
            distance = itemView.findViewById(R.id.item_shop_distance);
            call = (ImageView) itemView.findViewById(R.id.item_shop_cell);
            distanceText = (TextView) itemView.findViewById(R.id.distance_text);
            item_shop_status = (TextView) itemView.findViewById(R.id.item_shop_status);
        }
    }

    /**
     * Builds a dialog with no title that shows the number with Cancel and Call buttons. Because
     * setCancelable(false) is set, the back key and outside taps do not close it, so only Cancel
     * does.
     */
    private void showDialog(final String number) {
        RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.dialog_phone, null);
        final Dialog alertDialog = new Dialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(false);
        alertDialog.show();
        // The layout is set on the window after show(), and the buttons are looked up only after
        // that, because Dialog.findViewById searches the content view and finds nothing before it
        // is set.
        alertDialog.getWindow().setContentView(layout);
        TextView textView = (TextView) alertDialog.findViewById(R.id.dialog_phone);
        textView.setText(number);
        TextView cancle = (TextView) alertDialog.findViewById(R.id.dialog_cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        TextView call = (TextView) alertDialog.findViewById(R.id.dialog_call);
        call.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself, so no call permission is needed; the dialog stays open behind it.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + number));
                context.startActivity(intent);

            }
        });


    }
}
