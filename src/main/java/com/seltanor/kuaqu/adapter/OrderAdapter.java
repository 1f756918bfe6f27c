/*
 * Shows a list of orders as RecyclerView cards, each with a nested OrderItemAdapter for its goods
 * and a row of action buttons. Each button is shown only when its order's string flag equals "1".
 * The host supplies data through setList or addList and must notify the adapter itself, since
 * neither method redraws. Button taps either start other screens, some through the context cast to
 * OrderActivity for a result, or send cancel, confirm-receipt and delete requests through
 * HttpUtil.getService. Each request reports success differently: a cancel sends a local "refresh"
 * broadcast, a confirm calls the OrderListener, and a delete removes the order from the list here.
 */
package com.seltanor.kuaqu.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.activity.OrderActivity;
import com.seltanor.kuaqu.activity.OrderDetailActivity;
import com.seltanor.kuaqu.activity.OrderInfoActivity;
import com.seltanor.kuaqu.activity.PayActivity;
import com.seltanor.kuaqu.activity.PingjiaActivity;
import com.seltanor.kuaqu.activity.WuliuActivity;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.CartNewBean;
import com.seltanor.kuaqu.response.GoodsTempBean;
import com.seltanor.kuaqu.response.OrderBean;
import com.seltanor.kuaqu.response.SmsBean;
import com.seltanor.kuaqu.util.ScreenUtils;
import com.seltanor.kuaqu.util.UmengEventUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The context must be an OrderActivity when the card body or the comment button is tapped, because
 * those two listeners cast it to start an activity for a result.
 */
public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private LayoutInflater layoutInflater;
    /**
     * Starts empty so getItemCount returns 0 before any data arrives; setList replaces this
     * reference, so it must not be given null.
     */
    private List<OrderBean.ListBean> list=new ArrayList<>();
    private Context context;

    /**
     * Null until setOrderListener is called; only the confirm-receipt success path reads it.
     */
    private OrderListener orderListener;

    /**
     * Called after a confirm-receipt request succeeds so the host can reload orders; the adapter
     * changes no order flags itself.
     */
    public interface OrderListener{
        void orderchange();
    }


    public OrderAdapter(Context context) {
        this.context = context;
        // The inflater comes from the same context that is later used for dialogs, toasts and
        // intents.
        layoutInflater=LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later addList calls append into
     * that same list; nothing is redrawn here, so the caller must notify the adapter.
     */
    public  void setList(List<OrderBean.ListBean> list)
    {
        this.list=list;
    }

    public void addList(List<OrderBean.ListBean>list)
    {
        // A null page is ignored and an empty one adds nothing; either way no redraw happens.
        if(list!=null)
        {
            this.list.addAll(list);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so every row inflates item_order into a new ViewHolder,
        // which builds its cancel dialog at once.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_order,parent,false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Every branch below sets its button's visibility both ways and reassigns listeners,
        // because holders are recycled and would otherwise keep the last order's state. The
        // listeners capture the bind-time position, so a tap reads whatever order sits at that
        // index then. The summary line, for num 3 and sfTotalAmount 59.00, reads 共3件商品
        // 应付总额：￥59.00.
        if(holder instanceof ViewHolder)
        {
            ((ViewHolder) holder).time.setText(list.get(position).getAddtime());
            ((ViewHolder) holder).state.setText(list.get(position).getStatusText());
            ((ViewHolder) holder).money.setText("共"+list.get(position).getNum()+"件商品  应付总额：￥"+list.get(position).getSfTotalAmount());
            ((ViewHolder) holder).orderAdapter.setList(list.get(position).getGList());
            ((ViewHolder) holder).beanList=new ArrayList<>();
            // Rebuilds the image and id pairs the review screen receives; getGList must not be
            // null here. For an order with two goods lines, beanList holds two GoodsTempBean
            // entries in the same order as the nested list.
            for (int i=0;i<list.get(position).getGList().size();i++)
            {
                ((ViewHolder) holder).beanList.add(new GoodsTempBean(list.get(position).getGList().get(i).getGoodsImg(),list.get(position).getGList().get(i).getGoodsId()));
            }
            ((ViewHolder) holder).orderAdapter.notifyDataSetChanged();
            ((ViewHolder) holder).item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转至订单详情
                    UmengEventUtils.toorderInfoClick(context);
                    // Tapping the card body opens order info for a result with request code 4,
                    // passing the order id, item count and order number.
                    Intent intent=new Intent(context,OrderInfoActivity.class);
                    intent.putExtra("orderId",list.get(position).getOrderId());
                    intent.putExtra("orderNum",list.get(position).getNum());
                    intent.putExtra("orderSn",list.get(position).getOrderSn());
                    ((OrderActivity)context).startActivityForResult(intent,4);
                }
            });

            ((ViewHolder) holder).orderAdapter.setCl(new View.OnClickListener() {
                // Taps inside the nested goods list open the same screen with the same extras, but
                // through context.startActivity, so no result comes back to OrderActivity.
                @Override
                public void onClick(View v) {
                    UmengEventUtils.toorderInfoClick(context);
                    Intent intent=new Intent(context,OrderInfoActivity.class);
                    intent.putExtra("orderId",list.get(position).getOrderId());
                    intent.putExtra("orderNum",list.get(position).getNum());
                    intent.putExtra("orderSn",list.get(position).getOrderSn());
                    context.startActivity(intent);
                }
            });

            // Only an exact "1" shows the button; null or any other value hides it.
            if("1".equals(list.get(position).getExitButton()))
            {
                ((ViewHolder) holder).cancle.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).cancle.setOnClickListener(new View.OnClickListener() {
                    // The cancel dialog was built once in the holder's constructor; this only
                    // shows it.
                    @Override
                    public void onClick(View v) {
                        ((ViewHolder) holder).cancelDialog.show();
                    }
                });

                ((ViewHolder) holder).noCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ViewHolder) holder).cancelDialog.dismiss();
                    }
                });


                ((ViewHolder) holder).okCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                                // Cancels the order at the bound position once the user confirms
                                // in the dialog.
                                HttpUtil.getService.cancelOrder(list.get(position).getOrderId()).enqueue(new Callback<SmsBean>() {
                                    @Override
                                    public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                                        // A null body, as Retrofit gives for a non-2xx status,
                                        // leaves the dialog open and shows nothing.
                                        if(response.body()!=null)
                                        {
                                            // On result "1" the order list is not edited here; the
                                            // local broadcast with action "refresh" is the only
                                            // signal sent, followed by the server's message.
                                            if("1".equals(response.body().getResult()))
                                            {
                                                ((ViewHolder) holder).cancelDialog.dismiss();
                                                Intent intent=new Intent();
                                                intent.setAction("refresh");
                                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                                Toast.makeText(context,response.body().getMsg(),Toast.LENGTH_SHORT).show();
                                            }else
                                            {
                                                ((ViewHolder) holder).cancelDialog.dismiss();
                                                Toast.makeText(context,response.body().getMsg(),Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }

                                    // Any failure closes the dialog and shows a network-error
                                    // toast.
                                    @Override
                                    public void onFailure(Call<SmsBean> call, Throwable t) {
                                        ((ViewHolder) holder).cancelDialog.dismiss();
                                        Toast.makeText(context,"网络异常",Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                });

            }else
            {
                ((ViewHolder) holder).cancle.setVisibility(View.GONE);
            }

            // The pay screen receives getApiAmount as money, not the sfTotalAmount shown on the
            // card, along with id, num and orderSn.
            if("1".equals(list.get(position).getPayButton()))
            {
                ((ViewHolder) holder).pay.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context,PayActivity.class);
                        intent.putExtra("id",list.get(position).getOrderId());
                        intent.putExtra("money",list.get(position).getApiAmount());
                        intent.putExtra("num",list.get(position).getNum());
                        intent.putExtra("orderSn",list.get(position).getOrderSn());
                        context.startActivity(intent);
                    }
                });
            }else
            {
                ((ViewHolder) holder).pay.setVisibility(View.GONE);
            }

            if("1".equals(list.get(position).getLogisticsButton()))
            {
                ((ViewHolder) holder).progress.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).progress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The logistics screen receives only the order id.
                        Intent intent=new Intent(context,WuliuActivity.class);
                        intent.putExtra("id",list.get(position).getOrderId());
                        context.startActivity(intent);
                    }
                });
            }else
            {
                ((ViewHolder) holder).progress.setVisibility(View.GONE);
            }

            if("1".equals(list.get(position).getConfirmButton()))
            {
                ((ViewHolder) holder).sure.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The confirm dialog is built on the first tap and then kept on the
                        // holder, so later taps, even after the holder is rebound to another
                        // order, just show it again.
                        if(((ViewHolder) holder).qrshDialog==null)
                        {
                            LinearLayout qrshlayout=(LinearLayout)LayoutInflater.from(context).inflate(R.layout.dialog_qrshouhuo,null);
                            ((ViewHolder) holder).qrshDialog=new Dialog(context, R.style.dialog);
                            ((ViewHolder) holder).qrshDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            ((ViewHolder) holder).qrshDialog.setCanceledOnTouchOutside(false);
                            ((ViewHolder) holder).qrshDialog.getWindow().setContentView(qrshlayout);
                            // The window is fixed at 231 by 105 dp, and the empty BitmapDrawable
                            // below replaces the default window background.
                            WindowManager.LayoutParams qrshparams=((ViewHolder) holder).qrshDialog.getWindow().getAttributes();
                            qrshparams.width= ScreenUtils.dp2px(context,231);
                            qrshparams.height=ScreenUtils.dp2px(context,105);
                            ((ViewHolder) holder).qrshDialog.getWindow().setAttributes(qrshparams);
                            ((ViewHolder) holder).qrshDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());

                            ((ViewHolder) holder).noQrsh=(TextView)((ViewHolder) holder).qrshDialog.getWindow().findViewById(R.id.back);
                            ((ViewHolder) holder).noQrsh.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //取消什么也不会发生
                                    ((ViewHolder) holder).qrshDialog.dismiss();
                                }
                            });
                            ((ViewHolder) holder).okQrsh=(TextView)((ViewHolder) holder).qrshDialog.getWindow().findViewById(R.id.ok);
                            ((ViewHolder) holder).okQrsh.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The order is the one the card shows when OK is tapped, as
                                    // the dialog is kept across binds. On success the order list
                                    // is not edited here. It relies on orderListener to reload the
                                    // data, so setOrderListener must be called before this button
                                    // can be tapped, or this throws a NullPointerException.
                                    HttpUtil.getService.qrshouhuo(list.get(holder.getAdapterPosition()).getOrderId()).enqueue(new Callback<SmsBean>() {
                                        @Override
                                        public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                                            if(response.body()!=null)
                                            {
                                                if("1".equals(response.body().getResult()))
                                                {
                                                    ((ViewHolder) holder).qrshDialog.dismiss();
                                                     orderListener.orderchange();
                                                    
                                                }else
                                                {
                                                    ((ViewHolder) holder).qrshDialog.dismiss();
                                                    Toast.makeText(context,response.body().getMsg(),Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }

                                        // Unlike cancel, a failure here leaves the confirm dialog
                                        // open.
                                        @Override
                                        public void onFailure(Call<SmsBean> call, Throwable t) {
                                            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            });
                            ((ViewHolder) holder).qrshDialog.show();

                        }else
                        {
                            ((ViewHolder) holder).qrshDialog.show();
                        }

                    }
                });
            }else
            {
                ((ViewHolder) holder).sure.setVisibility(View.GONE);
            }

            if("1".equals(list.get(position).getCommentButton()))
            {
                ((ViewHolder) holder).recommand.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).recommand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转至商品评价页面
                        Intent intent=new Intent(context,PingjiaActivity.class);
                        // Passes the GoodsTempBean list built during this bind; the result returns
                        // to OrderActivity with request code 5.
                        intent.putExtra("list",(Serializable)((ViewHolder) holder).beanList);
                        intent.putExtra("orderId",list.get(position).getOrderId());
                        ((OrderActivity)context).startActivityForResult(intent,5);
                    }
                });
            }else
            {
                ((ViewHolder) holder).recommand.setVisibility(View.GONE);
            }


            // The delete button's listener is the holder itself, set once in the constructor, so
            // only its visibility changes per bind.
            if("1".equals(list.get(position).getDelButton()))
            {
                ((ViewHolder) holder).delelte.setVisibility(View.VISIBLE);
            }else
            {
                ((ViewHolder) holder).delelte.setVisibility(View.GONE);
            }
            if("1".equals(list.get(position).getAgainButton())){
                ((ViewHolder) holder).order_new_buy.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).order_new_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a cart of one GoodsListBean per goods line, holding its id and
                        // its quantity as a string, so goodsNum 2 becomes buyNum "2", and passes
                        // it as "cart" to OrderDetailActivity.
                        List<CartNewBean.ListBean.ListListBean.GoodsListBean> goodsList = new ArrayList<CartNewBean.ListBean.ListListBean.GoodsListBean>();
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        for (int i = 0; i < list.get(position).getGList().size(); i++) {
                            CartNewBean.ListBean.ListListBean.GoodsListBean bean = new CartNewBean.ListBean.ListListBean.GoodsListBean();
                            bean.setGoodsId(list.get(position).getGList().get(i).getGoodsId());
                            bean.setBuyNum(list.get(position).getGList().get(i).getGoodsNum() + "");
                            goodsList.add(bean);
                        }
                        intent.putExtra("cart", (Serializable) goodsList);
                        context.startActivity(intent);
                    }
                });
            }else{
                ((ViewHolder) holder).order_new_buy.setVisibility(View.GONE);
            }
            if("1".equals(list.get(position).getBuyButton()))
            {
                ((ViewHolder) holder).order_again_buy.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).order_again_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the same cart as the button above, but for the buy flag.
                        List<CartNewBean.ListBean.ListListBean.GoodsListBean> goodsList=new ArrayList<CartNewBean.ListBean.ListListBean.GoodsListBean>();
                        Intent intent=new Intent(context, OrderDetailActivity.class);
                        for (int i=0;i<list.get(position).getGList().size();i++){
                            CartNewBean.ListBean.ListListBean.GoodsListBean bean=new CartNewBean.ListBean.ListListBean.GoodsListBean();
                            bean.setGoodsId(list.get(position).getGList().get(i).getGoodsId());
                            bean.setBuyNum(list.get(position).getGList().get(i).getGoodsNum()+"");
                            goodsList.add(bean);
                        }
                        intent.putExtra("cart",(Serializable)goodsList);
                        context.startActivity(intent);
                    }
                });
            }else{
                ((ViewHolder) holder).order_again_buy.setVisibility(View.GONE);
            }
            // The whole button row is hidden only when all eight flags are exactly "0"; a missing
            // flag counts as not "0".
            if("0".equals(list.get(position).getBuyButton())&&"0".equals(list.get(position).getAgainButton())
                    &&"0".equals(list.get(position).getDelButton())&&"0".equals(list.get(position).getCommentButton())
                    &&"0".equals(list.get(position).getConfirmButton())&&"0".equals(list.get(position).getLogisticsButton())
                    &&"0".equals(list.get(position).getPayButton())&&"0".equals(list.get(position).getExitButton())){
                ((ViewHolder) holder).control_btn_liner.setVisibility(View.GONE);
            }else{
                ((ViewHolder) holder).control_btn_liner.setVisibility(View.VISIBLE);
            }
            // The again-buy button gets the white on guige_red style only when the comment flag is
            // "0" and the status text is exactly 已完成; otherwise it gets liuwu on search_bg. Both
            // branches set it because the holder is reused.
            if ("0".equals(list.get(position).getCommentButton()) && "已完成".equals(list.get(position).getStatusText())){

                ((ViewHolder) holder).order_again_buy.setTextColor(context.getResources().getColor(R.color.white));
                ((ViewHolder) holder).order_again_buy.setBackgroundResource(R.drawable.guige_red);
            }else{
                ((ViewHolder) holder).order_again_buy.setTextColor(context.getResources().getColor(R.color.liuwu));
                ((ViewHolder) holder).order_again_buy.setBackgroundResource(R.drawable.search_bg);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts orders, not goods lines.
        return list.size();
    }



    /**
     * Holds one order card's views, its own nested goods adapter and its two dialogs, all created
     * per holder and reused across binds.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        View item;
        OrderItemAdapter orderAdapter;
        TextView cancle,pay,progress,sure,recommand,time,state,money,delelte,order_again_buy,order_new_buy;
        RecyclerView recyclerView;
        Dialog cancelDialog;
        TextView noCancel,okCancel;
        WindowManager.LayoutParams params;
        /**
         * Rebuilt on every bind and read by the review button.
         */
        List<GoodsTempBean> beanList;
        TextView okQrsh,noQrsh;
        /**
         * Null until the confirm button is first tapped.
         */
        Dialog qrshDialog;
        LinearLayout control_btn_liner;

        public ViewHolder(View itemView) {
            super(itemView);
            // Builds the cancel dialog up front: untitled, not closed by outside taps, 231 by 87
            // dp, with its two buttons looked up now so bind can attach listeners to them.
            LinearLayout layout=(LinearLayout)LayoutInflater.from(context).inflate(R.layout.dialog_order_cancel,null);
            cancelDialog=new Dialog(context, R.style.dialog);
            cancelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            cancelDialog.setCanceledOnTouchOutside(false);
            cancelDialog.getWindow().setContentView(layout);
            params=cancelDialog.getWindow().getAttributes();
            params.width= ScreenUtils.dp2px(context,231);
            params.height=ScreenUtils.dp2px(context,87);
            cancelDialog.getWindow().setAttributes(params);
            cancelDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
            noCancel=(TextView)cancelDialog.getWindow().findViewById(R.id.noCancel);
            okCancel=(TextView)cancelDialog.getWindow().findViewById(R.id.okCancel);
            item=itemView;
            // Each card gets its own goods adapter, which bind fills through setList.
            orderAdapter=new OrderItemAdapter(context);
            cancle=(TextView)itemView.findViewById(R.id.order_cancle);
            pay=(TextView)itemView.findViewById(R.id.order_pay);
            progress=(TextView)itemView.findViewById(R.id.order_progress);
            sure=(TextView)itemView.findViewById(R.id.order_sure);
            recommand=(TextView)itemView.findViewById(R.id.order_recommond);
            order_again_buy = (TextView) itemView.findViewById(R.id.order_again_buy);
            time=(TextView)itemView.findViewById(R.id.item_order_time);
            state=(TextView) itemView.findViewById(R.id.order_if_complete);
            money=(TextView)itemView.findViewById(R.id.order_money);
            delelte=(TextView)itemView.findViewById(R.id.item_order_delete);
            order_new_buy = (TextView) itemView.findViewById(R.id.order_new_buy);
            control_btn_liner = (LinearLayout) itemView.findViewById(R.id.flex);
            recyclerView=(RecyclerView)itemView.findViewById(R.id.item_order_recycle);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(orderAdapter);
            // Bind replaces the listener on each visible action button except delete, and hidden
            // ones can't be tapped, so of these only delete reaches onClick below.
            delelte.setOnClickListener(this);
            cancle.setOnClickListener(this);
            pay.setOnClickListener(this);
            progress.setOnClickListener(this);
            sure.setOnClickListener(this);
            progress.setOnClickListener(this);
            recommand.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the delete id is handled; other ids match no case and do nothing.
            switch (v.getId())
            {
                case R.id.item_order_delete:
                    // Reads the order at the holder's position when tapped and keeps that object
                    // for the callback.
                    final OrderBean.ListBean order=list.get(getPosition());
                    HttpUtil.getService.orderDelete(order.getOrderId()).enqueue(
                            new Callback<SmsBean>() {
                                @Override
                                public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                                    // Success needs a body whose result is "1"; a null body or any
                                    // other result shows the failure toast and leaves the list as
                                    // it is.
                                    if(response.body()!=null&&"1".equals(response.body().getResult()))
                                    {
                                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                        // The tapped order is removed when the response arrives,
                                        // wherever it is in the list by then, and the whole list
                                        // is then redrawn.
                                        list.remove(order);
                                        OrderAdapter.this.notifyDataSetChanged();

                                    }else
                                    {
                                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<SmsBean> call, Throwable t) {
                                    Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                    );
                    break;
            }
        }
    }

    /**
     * Replaces any earlier listener; the adapter keeps only one.
     */
    public void setOrderListener(OrderListener orderListener)
    {
        this.orderListener=orderListener;
    }
}
