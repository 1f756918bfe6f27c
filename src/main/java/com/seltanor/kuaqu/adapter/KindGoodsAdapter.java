/*
 * Shows a category's goods as cards with a name, a price, a struck-through marked price, an image,
 * a sold-out badge and a cart button. The list comes from the constructor and is held by
 * reference. Tapping a card opens DetailActivity with the goods id. Tapping the cart button when
 * soldOut is "1" sends an addCart request through HttpUtil's Retrofit service and reacts to the
 * result code; any other soldOut value shows an out-of-stock toast instead. As in GoodsHAdapter,
 * the adapter is also set as each card's click listener and the position is stored as the view's
 * tag.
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
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.activity.DetailActivity;
import com.seltanor.kuaqu.activity.LoginActivity;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.SearchBean;
import com.seltanor.kuaqu.response.SmsBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KindGoodsAdapter extends RecyclerView.Adapter<KindGoodsAdapter.DefaultViewHolder> implements View.OnClickListener {
    private Context context;
    private List<SearchBean.ListBean> mList;
    private OnItemClickListener mOnItemClickListener = null;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * mList is used as given; it must not be null because getItemCount calls size on it.
     */
    public KindGoodsAdapter(List<SearchBean.ListBean> list, Context context) {
        this.mList = list;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // The image_310 placeholder shows while an image loads, with memory and disk caching
        // enabled.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.image_310).cacheOnDisk(true).cacheInMemory(true).build();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public DefaultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.kind_goods_item, parent, false);
        DefaultViewHolder holder = new DefaultViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }

    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, final int position) {
        holder.kind_goods_name.setText(mList.get(position).getGoodsName());
        holder.kind_goods_price.setText("￥" + mList.get(position).getPrice());
        // mPrice goes to kind_goods_mark, which is struck through below, and price goes to
        // kind_goods_price.
        holder.kind_goods_mark.setText("￥" + mList.get(position).getMPrice());
        // soldOut equal to "1" hides the sold-out badge; the same value is what lets the cart
        // button send a request.
        if (mList.get(position).getSoldOut().equals("1")) {
            holder.kind_sale_out.setVisibility(View.GONE);
        } else {
            holder.kind_sale_out.setVisibility(View.VISIBLE);
        }
        holder.kind_goods_mark.getPaint().setAntiAlias(true);//抗锯齿
        holder.kind_goods_mark.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中间横线
        imageLoader.displayImage(mList.get(position).getMImg(), holder.kind_goods_iv, options);
        // Opens DetailActivity with the goods id under the extra name gid; the position is
        // captured at bind and read against mList when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("gid", mList.get(position).getId());
                context.startActivity(intent);
            }
        });

        holder.kind_goods_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mList.get(position).getSoldOut().equals("1")) {
                    // Sends addCart with the goods id and the string "1" asynchronously; Retrofit
                    // runs the callback later, so the result shows only after the click handler
                    // has returned.
                    HttpUtil.getService.addCart(mList.get(position).getId(), "1").enqueue(new Callback<SmsBean>() {
                        @Override
                        public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                            // A response without a body, which Retrofit returns for a non-success
                            // status, ends here with no feedback to the user.
                            if (response.body() == null) {
                                return;
                            }
                            // Result "1" shows an added-to-cart toast, and "-1" opens
                            // LoginActivity with type 2. Any other result shows the server's msg
                            // text.
                            if ("1".equals(response.body().getResult())) {
                                Toast.makeText(context, "加入购物车成功", Toast.LENGTH_SHORT).show();
                            } else if ("-1".equals(response.body().getResult())) {
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.putExtra("type", 2);
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<SmsBean> call, Throwable t) {

                        }
                    });
                } else {
                    // Any soldOut value other than "1" shows an out-of-stock toast and sends no
                    // request.
                    Toast.makeText(context, "该商品无货", Toast.LENGTH_SHORT).show();
                }

            }
        });


        // The tag holds the bound position for the adapter-level onClick.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class DefaultViewHolder extends RecyclerView.ViewHolder {

        TextView kind_goods_name;
        TextView kind_goods_price;
        TextView kind_goods_mark;
        ImageView kind_goods_iv;
        ImageView kind_sale_out;
        ImageView kind_goods_cart;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            kind_goods_name = itemView.findViewById(R.id.kind_goods_name);
            kind_goods_price = itemView.findViewById(R.id.kind_goods_price);
            kind_goods_mark = itemView.findViewById(R.id.kind_goods_mark);
            kind_goods_iv = itemView.findViewById(R.id.kind_goods_iv);
            kind_sale_out = itemView.findViewById(R.id.kind_sale_out);
            kind_goods_cart = itemView.findViewById(R.id.kind_goods_cart);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
