/*
 * Shows goods from a search in a RecyclerView, each with an image, a name, a crossed-out normal
 * price, a sale price and a sold-out badge, and opens DetailActivity for a tapped item after
 * logging a click event. The caller fills the adapter with setList for the first page and addList
 * for later pages, then refreshes the view itself, since neither method notifies.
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
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.activity.DetailActivity;
import com.seltanor.kuaqu.response.SearchBean;
import com.seltanor.kuaqu.util.UmengEventUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Starts empty; addList appends to whatever list setList stored, so that list must accept
     * additions.
     */
    private List<SearchBean.ListBean> list = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private ImageLoader imageLoader;
    DisplayImageOptions options;

    public SearchAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // The placeholder image is shown while a picture loads and stays in place if the load
        // fails.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.image_120)
                .showImageOnFail(R.mipmap.image_120)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();
    }
    public void setList(List<SearchBean.ListBean> list){
        this.list=list;
    }
    /**
     * A null page is ignored, and a non-null page is appended in place to the current list.
     */
    public void addList(List<SearchBean.ListBean>list){
        if(list!=null) {
            this.list.addAll(list);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_search, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // The tag holds the URL last requested for this ImageView.
            String tag=(String) ((ViewHolder) holder).imageView.getTag();
            // Only reload the image when the view is not already showing this URL
            if(tag == null || !tag.equals(list.get(position).getMImg())){
                // The false argument tells the loader not to use the view's measured size when it
                // decodes the image.
                ImageAware imageAware = new ImageViewAware(((ViewHolder) holder).imageView, false);
                imageLoader.displayImage(list.get(position).getMImg(), imageAware, options);
                ((ViewHolder) holder).imageView.setTag(list.get(position).getMImg());
            }

            ((ViewHolder) holder).name.setText(list.get(position).getGoodsName());
            ((ViewHolder) holder).nPrice.setText("￥" + list.get(position).getMPrice());
            ((ViewHolder) holder).nPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ((ViewHolder) holder).sPrice.setText("￥" + list.get(position).getPrice());
            // A soldOut value of "0" shows the sold-out badge, and any other value hides it.
            if (list.get(position).getSoldOut().equals("0")) {
                ((ViewHolder) holder).soldOut.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).soldOut.setVisibility(View.GONE);
            }

        }



    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * The whole row is the only click target, so the check in onClick always matches.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        TextView name;
        TextView nPrice;
        TextView sPrice;
        ImageView soldOut;

        public ViewHolder(View itemView) {
            super(itemView);
            soldOut = (ImageView) itemView.findViewById(R.id.sold_out);
            imageView = (ImageView) itemView.findViewById(R.id.goods_image);
            name = (TextView) itemView.findViewById(R.id.goods_name);
            nPrice = (TextView) itemView.findViewById(R.id.goods_normal_price);
            sPrice = (TextView) itemView.findViewById(R.id.goods_special_price);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == itemView) {
                UmengEventUtils.todetailClick(context);
                Intent intent = new Intent(context, DetailActivity.class);
                // The goods id is passed under the key gid, and the position is read at tap time.
                intent.putExtra("gid",list.get(getPosition()).getId());
                context.startActivity(intent);


            }

        }
    }
}
