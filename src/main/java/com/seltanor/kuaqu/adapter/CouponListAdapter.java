/*
 * Shows coupons as simple rows, putting each coupon's maxMoney in the "man" text and its jmoney in
 * the "money" text. The list is supplied with setList and is shown as given.
 */
package com.seltanor.kuaqu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.response.SpecialBean;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter<CouponListAdapter.CouponListViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<SpecialBean.CouponListBean> list = new ArrayList<>();

    public CouponListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the reference without notifying; the caller must refresh the adapter. getItemCount
     * reads this list directly, so it must not be null.
     */
    public void setList(List<SpecialBean.CouponListBean> list) {
        this.list = list;
    }

    @Override
    public CouponListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CouponListViewHolder(inflater.inflate(R.layout.item_index_youhui, parent, false));
    }

    @Override
    public void onBindViewHolder(CouponListViewHolder holder, int position) {
        holder.man.setText(list.get(position).getMaxMoney());
        holder.money.setText(list.get(position).getJmoney());
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class CouponListViewHolder extends RecyclerView.ViewHolder {
        TextView man, money;

        public CouponListViewHolder(View itemView) {
            super(itemView);
            man = (TextView) itemView.findViewById(R.id.man);
            money = (TextView) itemView.findViewById(R.id.money);
        }
    }
}
