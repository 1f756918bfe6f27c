/*
 * Displays special-offer goods as cards showing a name, a special price, a struck-through normal
 * price, an image and a sold-out badge. setListBean swaps in the data and ignores null. Clicks go
 * through one shared handler. onCreateViewHolder registers the adapter itself as each card's click
 * listener, and onBindViewHolder stores the bound position as the card's tag. onClick then passes
 * that tag to the OnItemClickListener given to setOnItemClickListener, if there is one.
 */
package com.seltanor.kuaqu.adapter;

import android.content.Context;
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
import com.seltanor.kuaqu.response.SpecialBean;

import java.util.ArrayList;
import java.util.List;

public class GoodsHAdapter extends RecyclerView.Adapter<GoodsHAdapter.DefaultViewHolder> implements View.OnClickListener{
    private Context context;
    private List<SpecialBean.ModelListBean.ListBean> mList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener = null;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * A null argument keeps the current list, so mList is never null; no change notification is
     * sent, so the caller must refresh the view.
     */
    public void setListBean(List<SpecialBean.ModelListBean.ListBean> list) {
        if (list != null)
            this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public GoodsHAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.image_960).cacheOnDisk(true).cacheInMemory(true).build();


    }

    @Override
    public DefaultViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.goods_item_horizontal, parent, false);
        DefaultViewHolder holder = new DefaultViewHolder(view);
        // The adapter handles clicks for every card; the card's position reaches onClick later
        // through the tag set in onBindViewHolder.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the Integer stored at bind time and is unboxed here; with no listener
            // registered, the click is ignored.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, int position) {
        holder.global_goods_name.setText(mList.get(position).getGoodsName());
        // price goes to the struck-through normal-price view and mPrice to the special-price view,
        // each with a full-width yen sign in front.
        holder.goods_normal_price.setText("￥" + mList.get(position).getPrice());
        holder.goods_special_price.setText("￥" + mList.get(position).getmPrice());

        holder.goods_normal_price.getPaint().setAntiAlias(true);//抗锯齿
        holder.goods_normal_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中间横线


        imageLoader.displayImage(mList.get(position).getGoodsImg(),holder.global_goods_image,options);

        // soldOut equal to "1" hides the sold-out badge; any other value shows it.
        if (mList.get(position).getSoldOut().equals("1")){
            holder.global_sale_out.setVisibility(View.GONE);
        }else {
            holder.global_sale_out.setVisibility(View.VISIBLE);
        }


        // Set on every bind so that a recycled card reports its current position to onClick.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class DefaultViewHolder extends RecyclerView.ViewHolder {

        TextView global_goods_name;
        TextView goods_special_price;
        TextView goods_normal_price;
        ImageView global_goods_image;
        ImageView global_sale_out;


        public DefaultViewHolder(View itemView) {
            super(itemView);
            global_goods_name = (TextView) itemView.findViewById(R.id.global_goods_name);
            goods_special_price = (TextView) itemView.findViewById(R.id.goods_special_price);
            goods_normal_price = (TextView) itemView.findViewById(R.id.goods_normal_price);
            global_goods_image = (ImageView) itemView.findViewById(R.id.global_goods_image);
            global_sale_out = (ImageView) itemView.findViewById(R.id.global_sale_out);


        }
    }

    /**
     * Receives the tapped card view and the adapter position read from its tag.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
