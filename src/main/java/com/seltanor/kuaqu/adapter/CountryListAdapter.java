/*
 * Binds brand entries to rows of item_kind_brand. onBindViewHolder fills the name and logo and
 * sets a click that starts SearchActivity with the brand's id. The list starts empty, and setList
 * swaps it by reference.
 */
package com.seltanor.kuaqu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.activity.SearchActivity;
import com.seltanor.kuaqu.response.CountryShopBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Brands, each a row with its logo and name; a tap opens SearchActivity on that brand's goods.
 */
public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.ViewHolder> {

    private List<CountryShopBean.CountryBean.BrandListBean> list = new ArrayList<>();
    private Context context;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * A placeholder shows while a logo loads, and logos are cached in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.image_120).cacheOnDisk(true).cacheInMemory(true).build();

    public CountryListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list without notifying; the caller must call notifyDataSetChanged afterwards,
     * as Fragment_brand does.
     */
    public void setList(List<CountryShopBean.CountryBean.BrandListBean> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_kind_brand, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CountryShopBean.CountryBean.BrandListBean brand = list.get(position);
        holder.name.setText(brand.getName());
        imageLoader.displayImage(brand.getImg(), holder.logo, options);
        // Set on every bind because holders are reused, so the listener always holds the brand of
        // the current position, not the one the holder first showed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchActivity.class);
                intent.putExtra("brandld", brand.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the size of whatever list setList last gave.
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.item_kind_brand_logo);
            name = (TextView) itemView.findViewById(R.id.item_kind_brand_name);
        }
    }
}
