/*
 * Shows a list of categories, each row holding the category name and a wrapping grid of its
 * sub-items, each sub-item with an image and a name. setList supplies the categories.
 * onBindViewHolder fills in the name, clears the row's FlexboxLayout and calls addFlex, which
 * inflates one cell per sub-item at a fixed width computed once in the constructor. Tapping the
 * row header opens KindGoodsActivity with the category's name and gid; tapping a sub-item also
 * logs a Umeng event and adds that sub-item's gid as subId.
 */
package com.seltanor.kuaqu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.activity.KindGoodsActivity;
import com.seltanor.kuaqu.response.GoodsBean;
import com.seltanor.kuaqu.util.ScreenUtils;
import com.seltanor.kuaqu.util.UmengEventUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Starts empty so getItemCount returns 0 before setList is called.
     */
    private List<GoodsBean.CateBean> list = new ArrayList<>();
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private int width;


    /**
     * Keeps the caller's list object and does not notify the RecyclerView, so the caller must
     * trigger the refresh; the list must not be null because getItemCount calls size on it.
     */
    public void setList(List<GoodsBean.CateBean> list) {
        this.list = list;
    }

    public GoodsAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        // Width of each sub-item cell is three quarters of the screen minus one eighteenth of it,
        // split into three, all in integer division. For a 1080-pixel screen: 1080/4 = 270, times
        // 3 = 810, minus 1080/18 = 60 gives 750, and 750/3 gives 250.
        width = ((ScreenUtils.getScreenWidth(context) / 4) * 3 - ScreenUtils.getScreenWidth(context) / 18) / 3;

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // The image_120 placeholder shows while a picture loads, and results are cached both in
        // memory and on disk.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.image_120).cacheOnDisk(true).cacheInMemory(true).build();


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_goods_main, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).name.setText(list.get(position).getName());
            ((ViewHolder) holder).flexboxLayout.removeAllViews();
            addFlex(position, (ViewHolder) holder);
            ((ViewHolder) holder).relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, KindGoodsActivity.class);
                    intent.putExtra("title", list.get(position).getName());
                    intent.putExtra("gid", list.get(position).getGid());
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
        TextView name;
        RelativeLayout relativeLayout;
        FlexboxLayout flexboxLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_goods_name);
            relativeLayout = itemView.findViewById(R.id.item_goods_relative);
            flexboxLayout = itemView.findViewById(R.id.item_goods_flex);

        }
    }

    /**
     * Adds one cell per entry of the category's cateList, in list order; an empty cateList leaves
     * the flex layout empty.
     */
    private void addFlex(final int position, ViewHolder holder) {
        int len = list.get(position).getCateList().size();
        for (int i = 0; i < len; i++) {
            final GoodsBean.CateBean.CateListBean listBean = list.get(position).getCateList().get(i);
            // Inflated without a parent, so the XML root's layout params are not applied; the
            // FlexboxLayout params set below give each cell its size.
            View view = layoutInflater.inflate(R.layout.item_goods_goods, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A sub-item tap fires the Umeng event first and then opens the category
                    // screen with the parent's title and gid plus subId set to this sub-item's
                    // gid.
                    UmengEventUtils.togoodsListClick(context);
                    Intent intent = new Intent();
                    intent.setClass(context, KindGoodsActivity.class);
                    intent.putExtra("title", list.get(position).getName());
                    intent.putExtra("gid", list.get(position).getGid());
                    intent.putExtra("subId", listBean.getGid());
                    context.startActivity(intent);
                }
            });


            ImageView imageView = view.findViewById(R.id.item_goods_goods_image);
            TextView textView = view.findViewById(R.id.item_goods_goods_name);
            imageLoader.displayImage(listBean.getImg(), imageView, options);
            textView.setText(listBean.getName());
            Log.e("width", "--->" + width + "::::" + ScreenUtils.getScreenWidth(context) / 4);
            // Each cell gets the fixed width from the constructor and a wrap-content height.
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            holder.flexboxLayout.addView(view);
        }


    }


}
