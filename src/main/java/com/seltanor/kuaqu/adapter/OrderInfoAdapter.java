/*
 * Lists the items of one placed order, one row per item, with image, name, type, price and
 * quantity; tapping a row opens the product page for that item's goods id. The hosting
 * OrderInfoActivity sets the order-wide fields before binding, because each row copies them into
 * the refund or after-sales screen it launches. The order state picks which of those screens the
 * row's action button opens. Each item's refund status then decides whether the button or a
 * refund-status label is visible.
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
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.activity.DetailActivity;
import com.seltanor.kuaqu.activity.OrderInfoActivity;
import com.seltanor.kuaqu.activity.SqShouhouActivity;
import com.seltanor.kuaqu.activity.SqTuikuanActivity;
import com.seltanor.kuaqu.response.OrderInfoBean;

import java.util.ArrayList;
import java.util.List;

public class OrderInfoAdapter extends RecyclerView.Adapter<OrderInfoAdapter.OrderInfoViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<OrderInfoBean.ListBean> list = new ArrayList<>();
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Order-wide values copied into the refund and after-sales intents; money goes out as
     * "totalMoney" and allnum as "all_tk_num".
     */
    private String orderId;
    private String orderSn;
    private String allnum;
    private String money;
    private String name;
    /**
     * Must be set before any row binds, because onBindViewHolder calls equals on it.
     */
    private String orderState;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAllnum() {
        return allnum;
    }

    public void setAllnum(String allnum) {
        this.allnum = allnum;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public List<OrderInfoBean.ListBean> getList() {
        return list;
    }

    /**
     * Replaces the backing list reference, while addList appends and skips null; neither one
     * notifies the RecyclerView, so the caller must refresh it.
     */
    public void setList(List<OrderInfoBean.ListBean> list) {
        this.list = list;
    }

    public void addList(List<OrderInfoBean.ListBean> list){
        if (list != null){
            this.list.addAll(list);
        }
    }

    /**
     * Initialises the shared ImageLoader with the default configuration; images show a loading
     * placeholder and are cached in memory and on disk.
     */
    public OrderInfoAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.loading) // resource or drawable
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();
    }

    @Override
    public OrderInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderInfoViewHolder(inflater.inflate(R.layout.item_order_info, parent, false));
    }

    @Override
    public void onBindViewHolder(final OrderInfoViewHolder holder, final int position) {
        // The listener reads list.get(position) at tap time, using the position captured when the
        // row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("gid", list.get(position).getGoodsId());
                context.startActivity(intent);
            }
        });

        imageLoader.displayImage(list.get(position).getmImg(), holder.img, options);
        holder.goods_name.setText(list.get(position).getGoodsName());
        holder.goods_type.setText(list.get(position).getmType());
        holder.price.setText("¥ " + list.get(position).getGoodsPrice());
        holder.num.setText("x" + list.get(position).getGoodsNum());

        // State "3" offers a refund request, states "4", "5" and "7" offer after-sales, and any
        // other state hides the button.
        if (orderState.equals("3")) {
            holder.shouhou.setText("申请退款");
            holder.shouhou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The refund screen gets the order totals and ids, this item's goods id, the
                    // state and the name; it starts under request code 1, so context must be an
                    // OrderInfoActivity.
                    Intent intent = new Intent(context, SqTuikuanActivity.class);
                    intent.putExtra("totalMoney", money);
                    intent.putExtra("all_tk_num", allnum);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderSn", orderSn);
                    intent.putExtra("goodsId", list.get(position).getGoodsId());
                    intent.putExtra("state", orderState);
                    intent.putExtra("name", name);
                    ((OrderInfoActivity) context).startActivityForResult(intent, 1);
                }
            });
            holder.shouhou.setVisibility(View.VISIBLE);
        } else if (orderState.equals("4") || orderState.equals("5") || orderState.equals("7")) {
            holder.shouhou.setText("申请售后");
            holder.shouhou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The after-sales screen gets this item's own quantity and price instead of
                    // the state and name.
                    Intent intent = new Intent(context, SqShouhouActivity.class);
                    intent.putExtra("orderSn", orderSn);
                    intent.putExtra("totalMoney", money);
                    intent.putExtra("all_tk_num", allnum);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("goodsId", list.get(position).getGoodsId());
                    intent.putExtra("goodsNum", list.get(position).getGoodsNum());
                    intent.putExtra("goodsPrice", list.get(position).getGoodsPrice());
                    ((OrderInfoActivity) context).startActivityForResult(intent, 1);
                }
            });
            holder.shouhou.setVisibility(View.VISIBLE);
        } else {
            holder.shouhou.setVisibility(View.GONE);
        }

        // The refund status is applied after the state check and overrides its visibility:
        // tkStatus "0" shows the button and hides the label, and any other value, null included,
        // does the reverse.
        holder.tkstate.setVisibility(View.GONE);
        if("0".equals(list.get(position).getTkStatus())){
            holder.shouhou.setVisibility(View.VISIBLE);
            holder.tkstate.setVisibility(View.GONE);
        }else{
            holder.shouhou.setVisibility(View.GONE);
            holder.tkstate.setVisibility(View.VISIBLE);
        }
        // Types "0" and "2" show the status text alone, and type "1" appends the amount, so an
        // amount of 20 shows the text followed by " ¥20"; any other type leaves the label's text
        // unchanged.
        if("0".equals(list.get(position).getTkStatusType())){
            holder.tkstate.setText(list.get(position).getTkStatusText());
        }else if("1".equals(list.get(position).getTkStatusType())){
            holder.tkstate.setText(list.get(position).getTkStatusText()+" ¥"+list.get(position).getTkStatusMoney());
        }else if("2".equals(list.get(position).getTkStatusType())){
            holder.tkstate.setText(list.get(position).getTkStatusText());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class OrderInfoViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView goods_name;
        TextView goods_type;
        TextView price;
        TextView num;
        TextView shouhou, tkstate;

        public OrderInfoViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            goods_name = (TextView) itemView.findViewById(R.id.goods_name);
            goods_type = (TextView) itemView.findViewById(R.id.goods_type);
            price = (TextView) itemView.findViewById(R.id.price);
            num = (TextView) itemView.findViewById(R.id.num);
            shouhou = (TextView) itemView.findViewById(R.id.shouhou);
            tkstate = (TextView) itemView.findViewById(R.id.tkstate);
        }
    }
}
