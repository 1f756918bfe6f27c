/*
 * Shows a list of coupons, styling each row by its status string: "1" is available, "2" is expired
 * and "3" is used. Available coupons show a countdown when five or fewer days remain. They can
 * also be tapped to hand their couponId back to the hosting activity, which then finishes. The
 * context must be a YouHuiActivity, because binding an available coupon casts it to that type. The
 * caller fills the list with setList or addList and must notify the adapter itself.
 */
package com.seltanor.kuaqu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.activity.YouHuiActivity;
import com.seltanor.kuaqu.response.YhQuanBean;

import java.util.ArrayList;
import java.util.List;

public class YhQuanAdapter extends RecyclerView.Adapter<YhQuanAdapter.YhQuanViewHolder> {

    /**
     * Must be a YouHuiActivity, since available rows cast it to that type to read its launch
     * intent and to return a result.
     */
    private Context context;
    private List<YhQuanBean.ListBean> list = new ArrayList<>();
    private LayoutInflater inflater;

    public YhQuanAdapter(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);
    }

    public List<YhQuanBean.ListBean> getList() {
        return list;
    }

    public void setList(List<YhQuanBean.ListBean> list) {
        this.list = list;
    }

    /**
     * Appends in place without notifying; null is ignored.
     */
    public void addList(List<YhQuanBean.ListBean> l) {
        if (l != null) {
            list.addAll(l);
        }
    }

    @Override
    public YhQuanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new YhQuanViewHolder(inflater.inflate(R.layout.item_youhui, parent, false));
    }

    @Override
    public void onBindViewHolder(YhQuanViewHolder holder, final int position) {
        // Appends the unit to the count, so a count of "2" shows as "2张".
        holder.num.setText(list.get(position).getNum() + "张");
        holder.money.setText(list.get(position).getJmoney());
        holder.title.setText(list.get(position).getName());
        // Wraps the threshold in text, so "100" shows as "满100元使用".
        holder.maxMoney.setText("满" + list.get(position).getMaxMoney() + "元使用");
        // Joins the start and end values with a hyphen, in that order.
        holder.time.setText(list.get(position).getStime() + "-" + list.get(position).getEtime());

        // Cleared on every bind, so a recycled holder that showed an available coupon keeps no
        // listener when it later shows an expired or used one.
        holder.itemView.setOnClickListener(null);
        // A null status throws a NullPointerException, as switch on a String does; any other
        // unknown status keeps whatever colours and state the recycled holder last had.
        switch (list.get(position).getStatus()) {
            case "1":// 可用
                // The tap listener is set only when the activity was started without a "yhq"
                // string extra; otherwise an available coupon cannot be tapped.
                if (((YouHuiActivity) context).getIntent().getStringExtra("yhq") == null) {//判断 是否为选择优惠券页面
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The result intent carries the couponId read from the position
                            // captured at bind time; it is returned with result code 0, and then
                            // the activity finishes.
                            Intent intent = new Intent();
                            intent.putExtra("couponId", list.get(position).getCouponId());
                            ((YouHuiActivity) context).setResult(0, intent);
                            ((YouHuiActivity) context).finish();
                        }
                    });
                }
                holder.sjName.setTextColor(context.getResources().getColor(R.color.liuliuliu));
                holder.maxMoney.setTextColor(context.getResources().getColor(R.color.liuliuliu));
                holder.time.setTextColor(context.getResources().getColor(R.color.liuliuliu));
                holder.title.setTextColor(context.getResources().getColor(R.color.sansansan));

                holder.money.setTextColor(context.getResources().getColor(R.color.yh_red));
                holder.rmb.setTextColor(context.getResources().getColor(R.color.yh_red));

                holder.num.setBackground(context.getResources().getDrawable(R.mipmap.youhui_1));
                // The value is parsed as an int, and non-numeric text throws
                // NumberFormatException. For example, "6" shows the plain available label, while
                // "5" shows "剩5日" with a clock icon.
                if (Integer.parseInt(list.get(position).getTime()) > 5) {
                    holder.state.setText("待使用");
                    // The icon is cleared explicitly because a recycled holder may still carry the
                    // clock icon from a coupon with few days left.
                    holder.state.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    holder.state.setText("剩" + list.get(position).getTime() + "日");
                    holder.state.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.youhui_time), null, null, null);
                }
                holder.state.setTextColor(context.getResources().getColor(R.color.yh_red));
                // Clears the expired-stamp background that status "2" sets, in case this holder
                // showed an expired coupon before.
                holder.state.setBackground(null);
                break;
            case "2"://过期
                holder.sjName.setTextColor(context.getResources().getColor(R.color.ccc));
                holder.maxMoney.setTextColor(context.getResources().getColor(R.color.ccc));
                holder.time.setTextColor(context.getResources().getColor(R.color.ccc));
                holder.title.setTextColor(context.getResources().getColor(R.color.ccc));

                holder.money.setTextColor(context.getResources().getColor(R.color.ccc));
                holder.rmb.setTextColor(context.getResources().getColor(R.color.ccc));

                holder.num.setBackground(context.getResources().getDrawable(R.mipmap.youhui_3));
                // The expired state is shown only by the background image, so any old text is
                // cleared and the icon is removed.
                holder.state.setText("");
                holder.state.setBackground(context.getResources().getDrawable(R.mipmap.guoqi));
                holder.state.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
            case "3"://已经使用
                holder.sjName.setTextColor(context.getResources().getColor(R.color.yh_sy));
                holder.maxMoney.setTextColor(context.getResources().getColor(R.color.yh_sy));
                holder.time.setTextColor(context.getResources().getColor(R.color.yh_sy));
                holder.title.setTextColor(context.getResources().getColor(R.color.yh_sy));

                holder.money.setTextColor(context.getResources().getColor(R.color.yh_sy));
                holder.rmb.setTextColor(context.getResources().getColor(R.color.yh_sy));

                holder.num.setBackground(context.getResources().getDrawable(R.mipmap.youhui_2));
                holder.state.setText("已使用");
                holder.state.setTextColor(context.getResources().getColor(R.color.yh_sy));
                holder.state.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                // Clears the expired-stamp background, in case this holder showed an expired
                // coupon before.
                holder.state.setBackground(null);
                break;
        }
        // Set after the switch, so the shop name text appears for every status, while its colour
        // comes from the branch above.
        holder.sjName.setText("本券仅" + list.get(position).getSjName() + "使用");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the eight text views found once per inflated row; they are restyled on each bind
     * according to the coupon's status.
     */
    class YhQuanViewHolder extends RecyclerView.ViewHolder {
        TextView num, money, title, maxMoney, time, state, sjName, rmb;

        public YhQuanViewHolder(View itemView) {
            super(itemView);
            num = (TextView) itemView.findViewById(R.id.num);
            money = (TextView) itemView.findViewById(R.id.money);
            title = (TextView) itemView.findViewById(R.id.title);
            maxMoney = (TextView) itemView.findViewById(R.id.maxMoney);
            time = (TextView) itemView.findViewById(R.id.time);
            state = (TextView) itemView.findViewById(R.id.state);
            sjName = (TextView) itemView.findViewById(R.id.sjName);
            rmb = (TextView) itemView.findViewById(R.id.rmb);
        }
    }
}
