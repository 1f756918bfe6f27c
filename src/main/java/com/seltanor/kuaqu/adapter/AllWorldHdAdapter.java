/*
 * Binds activity goods from AllWorldBean to item_hd_goods rows, showing the name, price, image, a
 * sold-out marker, two labels with default text, and an icon on the xianshi label. The icon is
 * either a bundled resource or, when the row carries an icon URL, a bitmap downloaded in an
 * AsyncTask through decodeBitmap. That bitmap is applied on the main thread only if the holder
 * still shows the same row. Rows are read by index from the list given to setListBBeen. A tap logs
 * a click event and opens DetailActivity with the row's mid as "gid".
 */
package com.seltanor.kuaqu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.activity.DetailActivity;
import com.seltanor.kuaqu.response.AllWorldBean;
import com.seltanor.kuaqu.util.ScreenUtils;
import com.seltanor.kuaqu.util.UmengEventUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AllWorldHdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so the adapter shows no rows until setListBBeen is called.
     */
    List<AllWorldBean.HdBean.GoodsListBean> listBeen = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;
    private ImageLoader imageLoader;
    DisplayImageOptions options;

    public AllWorldHdAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // Shows the image_120 placeholder while loading and caches images both in memory and on
        // disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.image_120)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();

    }


    /**
     * Stores the given list by reference without notifying the view; the caller has to call
     * notifyDataSetChanged afterwards.
     */
    public void setListBBeen(List<AllWorldBean.HdBean.GoodsListBean> listBBeen) {
        this.listBeen = listBBeen;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(layoutInflater.inflate(R.layout.item_hd_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).name.setText(listBeen.get(position).getGoodsName());
            ((ViewHolder) holder).special.setText("￥" + listBeen.get(position).getPrice());
            imageLoader.displayImage(listBeen.get(position).getmImg(), ((ViewHolder) holder).imageView1, options);
            if (listBeen.get(position).getSoldOut().equals("0")) {
                ((ViewHolder) holder).saleOut.setVisibility(View.VISIBLE);

            } else {
                ((ViewHolder) holder).saleOut.setVisibility(View.GONE);
            }

            // A null or empty label falls back to a fixed default, so a recycled holder never
            // keeps the text of the row it showed before.
            if (listBeen.get(position).getLeftTopText() != null && !listBeen.get(position).getLeftTopText().equals("")) {
                ((ViewHolder) holder).remai.setText(listBeen.get(position).getLeftTopText());
            } else {
                ((ViewHolder) holder).remai.setText("热卖");
            }
            if (listBeen.get(position).getHdIconText() != null && !listBeen.get(position).getHdIconText().equals("")) {
                ((ViewHolder) holder).xianshi.setText(listBeen.get(position).getHdIconText());
            } else {
                ((ViewHolder) holder).xianshi.setText("限时特卖");
            }
            // With an icon URL, the icon is downloaded off the main thread and the label shows no
            // icon until it arrives; without one, the bundled xianshi icon is used.
            if (listBeen.get(position).getHdIcon() != null && !listBeen.get(position).getHdIcon().equals("")) {
                ((ViewHolder) holder).xianshi.setCompoundDrawables(null, null, null, null);
                // A new task starts on every bind that has an icon URL. Clearing the drawables
                // just before this keeps a recycled holder from showing the previous row's icon
                // while this one loads.
                new AsyncTask<String, Void, Bitmap>() {

                    @Override
                    protected Bitmap doInBackground(String... params) {
                        // A null result, from a bad URL or failed read or decode, leaves the label
                        // without an icon.
                        return decodeBitmap(params[0]);
                    }

                    // Runs on the main thread, so setting the drawable here is allowed. The icon is
                    // dropped if the holder has meanwhile been bound to another row.
                    protected void onPostExecute(Bitmap bitmap) {
                        if (bitmap != null && holder.getAdapterPosition() == position) {
                            Drawable drawable = new BitmapDrawable(bitmap);
                            // setCompoundDrawables draws nothing without bounds, so the icon gets
                            // a square of dp2px(context, 8.3f) pixels per side. The bundled icon
                            // in the other branch uses its intrinsic size instead.
                            drawable.setBounds(0, 0, ScreenUtils.dp2px(context, 8.3f),
                                    ScreenUtils.dp2px(context, 8.3f));
                            ((ViewHolder) holder).xianshi.setCompoundDrawables(drawable, null, null, null);

                        }

                    }
                }.execute(listBeen.get(position).getHdIcon());
            }else{
                ((ViewHolder) holder).xianshi.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.xianshi),
                        null,null,null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Precondition: the list must not be null, since size is called on it directly.
        return listBeen.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name;
        TextView special;
        ImageView imageView1;
        ImageView saleOut;
        TextView remai;
        TextView xianshi;

        public ViewHolder(View itemView) {
            super(itemView);
            remai=(TextView)itemView.findViewById(R.id.remai);
            xianshi=(TextView)itemView.findViewById(R.id.xianshi);
            imageView1 = (ImageView) itemView.findViewById(R.id.goods_image);
            name = (TextView) itemView.findViewById(R.id.goods_name);
            special = (TextView) itemView.findViewById(R.id.goods_special_price);

            itemView.setOnClickListener(this);
            saleOut = (ImageView) itemView.findViewById(R.id.sale_out);
        }


        @Override
        public void onClick(View v) {
            if (v == itemView) {
                // The analytics event is sent before the detail screen starts, so every tap is
                // counted even if the activity launch fails.
                UmengEventUtils.todetailClick(context);
                Intent intent = new Intent();
                intent.setClass(context, DetailActivity.class);
                intent.putExtra("gid", listBeen.get(getPosition()).getMid());
                context.startActivity(intent);

            }
        }
    }



    /**
     * Runs on the AsyncTask worker thread. It returns null when the URL is malformed, when the
     * read fails, or when the data cannot be decoded, and it only logs each of these cases.
     */
    private Bitmap decodeBitmap(String _strURL) {

        URL url = null;
        Bitmap bm = null;
        try {
            url = new URL(_strURL);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // a malformed address leaves no URL to read from
        if (url == null) {
            return null;
        }

        try {

            // openStream performs the network request, which is why this method is called only
            // from doInBackground and never on the main thread.
            InputStream in = url.openStream();

            // decodeStream returns null for data that is not an image, and that null reaches
            // onPostExecute, which then leaves the label without an icon.
            bm = BitmapFactory.decodeStream(in);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return bm;
    }
}
