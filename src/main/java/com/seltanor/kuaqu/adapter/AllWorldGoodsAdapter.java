/*
 * Binds goods entries from AllWorldBean to item_goods rows in a RecyclerView. Each row shows the
 * name, the current price and the struck-through original price (both with a ¥ prefix), an image
 * loaded through Universal Image Loader, and a sold-out marker. Rows are read by index from the
 * list given to setListBBeen, both when binding and when a row is tapped. A tap opens
 * DetailActivity with that row's mid as the "gid" extra. The constructor sets up the inflater, the
 * ImageLoader and the display options that binding relies on.
 */
package com.seltanor.kuaqu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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

import java.util.ArrayList;
import java.util.List;

public class AllWorldGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 until setListBBeen supplies data.
     */
    List<AllWorldBean.GoodsBean.GoodsListBBean> listBBeen = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;
    private ImageLoader imageLoader;
    DisplayImageOptions options;

    /**
     * Keeps the caller's list by reference and does not refresh the view, so the caller needs
     * notifyDataSetChanged for the RecyclerView to redraw with it.
     */
    public void setListBBeen(List<AllWorldBean.GoodsBean.GoodsListBBean> listBBeen) {
        this.listBBeen = listBBeen;
    }

    public AllWorldGoodsAdapter(Context context) {

        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton and must be initialised before displayImage is
        // used; the default configuration is built from this context.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // Shows the image_960 placeholder until the picture arrives, and caches images in memory
        // and on disk so rebinding a row does not fetch them again.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.image_960)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).name.setText(listBBeen.get(position).getGoodsName());
            ((ViewHolder) holder).special.setText("￥"+listBBeen.get(position).getPrice());
            ((ViewHolder) holder).normal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ((ViewHolder) holder).normal.setText("￥"+listBBeen.get(position).getMPrice());

            imageLoader.displayImage(listBBeen.get(position).getMImg(), ((ViewHolder) holder).imageView1, options);
            // The sale-out marker is shown only when soldOut is exactly "0"; any other value hides
            // it, and a null soldOut would throw here.
            if (listBBeen.get(position).getSoldOut().equals("0")) {
                ((ViewHolder) holder).sale_out.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).sale_out.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return listBBeen.size() == 0 ? 0 : listBBeen.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;
        TextView normal;
        TextView special;
        ImageView imageView1;
        ImageView sale_out;


        public ViewHolder(View itemView) {
            super(itemView);
            sale_out = (ImageView) itemView.findViewById(R.id.sale_out);
            imageView1 = (ImageView) itemView.findViewById(R.id.goods_image);
            name = (TextView) itemView.findViewById(R.id.goods_name);
            special = (TextView) itemView.findViewById(R.id.goods_special_price);
            normal=(TextView)itemView.findViewById(R.id.goods_normal_price);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (v == itemView) {

                Intent intent = new Intent();
                intent.setClass(context, DetailActivity.class);
                // getPosition is read at tap time, so the extra comes from the list entry this
                // holder currently shows.
                intent.putExtra("gid", listBBeen.get(getPosition()).getMid());
                context.startActivity(intent);
            }
        }
    }
}
