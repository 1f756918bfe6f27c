/*
 * Shows a list of recommended goods as cards, each with a name, two prices, an image and a
 * sold-out badge, and opens the goods detail screen when a card is tapped. The constructor sets up
 * the shared image loader and its display options once. onCreateViewHolder inflates each card and
 * finds its views, and onBindViewHolder fills them from the list entry at that position. A caller
 * can register an OnItemClickListener that receives the tapped view and the position stored in the
 * view's tag.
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
import com.seltanor.kuaqu.response.CartNewBean;

import java.util.List;

public class CartBlankAdapter extends RecyclerView.Adapter<CartBlankAdapter.DefaultViewHolder>
        implements View.OnClickListener {
    /**
     * Rows read this list by index at bind time and again when a card is tapped, and getItemCount
     * returns its size, so it must not be null.
     */
    private List<CartNewBean.TjGoodsListBean> mList;
    /**
     * Stays null until setOnItemClickListener is called; onClick checks for null and does nothing
     * if no listener is set.
     */
    private CartBlankAdapter.OnItemClickListener mOnItemClickListener = null;
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public CartBlankAdapter(List<CartNewBean.TjGoodsListBean> blankDataList,
                            Context context) {
        this.mList = blankDataList;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        // Initializes the process-wide ImageLoader singleton with a default configuration built
        // from the given context.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // Shows a placeholder while the image downloads and keeps fetched images in both memory
        // and disk cache.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.image_310).cacheOnDisk(true)
                .cacheInMemory(true).build();
    }
    public void setOnItemClickListener(CartBlankAdapter.OnItemClickListener onItemClickListener){
        this.mOnItemClickListener=onItemClickListener;
    }

    @Override
    public CartBlankAdapter.DefaultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cart_blank_item, parent, false);
        CartBlankAdapter.DefaultViewHolder holder = new CartBlankAdapter.DefaultViewHolder(view);
        // Registers the adapter itself as the card's listener, so onClick can find the row through
        // the position tag set in onBindViewHolder.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The cast expects the Integer tag stored by setTag(position) during binding; a view
            // with no tag would fail here.
            mOnItemClickListener.onItemClick(v,(int)v.getTag());
        }
    }

    @Override
    public void onBindViewHolder(final DefaultViewHolder holder, final int position) {
        holder.cart_blank_goods_name.setText(mList.get(position).getGoodsName());
        // Both prices get a ￥ prefix, so a price of 99 is shown as ￥99.
        holder.cart_blank_goods_price.setText("￥" + mList.get(position).getPrice());
        holder.cart_blank_goods_mark.setText("￥"+ mList.get(position).getmPrice());
        // A soldOut value of "1" hides the sold-out badge; any other value shows it.
        if (mList.get(position).getSoldOut().equals("1")){
            holder.cart_blank_sale_out.setVisibility(View.GONE);
        }else {
            holder.cart_blank_sale_out.setVisibility(View.VISIBLE);
        }
        holder.cart_blank_goods_mark.getPaint().setAntiAlias(true);
        // Draws the second price with a line through it.
        holder.cart_blank_goods_mark.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        imageLoader.displayImage(mList.get(position).getmImg(), holder.cart_blank_goods_iv,
                options);
        // Tapping the card opens DetailActivity and passes this row's goods id under the key
        // "gid".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,
                        DetailActivity.class);
                intent.putExtra("gid",
                        mList.get(position).getGoodsId());
                context.startActivity(intent);
            }
        });
        // Stores the bound position so that onClick can pass it to the listener.
        holder.itemView.setTag(position);
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }
    public class DefaultViewHolder extends RecyclerView.ViewHolder {
        ImageView cart_blank_goods_iv,cart_blank_sale_out;
        TextView cart_blank_goods_name;
        TextView cart_blank_goods_price;
        TextView cart_blank_goods_mark;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            cart_blank_goods_name = (TextView) itemView.findViewById(R.id.cart_blank_goods_name);
            cart_blank_goods_price = (TextView) itemView.findViewById(R.id.cart_blank_goods_price);
            cart_blank_goods_mark = (TextView) itemView.findViewById(R.id.cart_blank_goods_mark);
            cart_blank_goods_iv = (ImageView) itemView.findViewById(R.id.cart_blank_goods_iv);
            cart_blank_sale_out = (ImageView) itemView.findViewById(R.id.cart_blank_sale_out);
        }
    }
    /**
     * Callback that receives the tapped card view and its adapter position.
     */
    public static interface OnItemClickListener{
        public void onItemClick(View view, int postion);
    }
}
