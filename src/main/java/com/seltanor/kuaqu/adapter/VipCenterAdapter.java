/*
 * Lists account entries, each showing its type, time and amount, with a plus sign added to amounts
 * that do not start with a minus sign. Every row also shows the same balance, taken from freeMoney
 * rather than from the entry. The caller fills the list with setList or addList and must notify
 * the adapter itself.
 */
package com.seltanor.kuaqu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.response.VipCenterBean;

import java.util.ArrayList;
import java.util.List;

public class VipCenterAdapter extends RecyclerView.Adapter<VipCenterAdapter.VipCenterViewHolder> {


    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty so addList works before setList; setList swaps in the caller's own list object.
     */
    private List<VipCenterBean.ListBean> list = new ArrayList<>();
    /**
     * One balance shared by all rows; a change becomes visible only as rows are rebound.
     */
    private String freeMoney;

    public VipCenterAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public List<VipCenterBean.ListBean> getList() {
        return list;
    }

    public void setList(List<VipCenterBean.ListBean> list) {
        this.list = list;
    }

    public String getFreeMoney() {
        return freeMoney;
    }

    public void setFreeMoney(String freeMoney) {
        this.freeMoney = freeMoney;
    }

    /**
     * Appends in place without notifying; null is ignored.
     */
    public void addList(List<VipCenterBean.ListBean> l) {
        if (l != null) {
            list.addAll(l);
        }
    }

    @Override
    public VipCenterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VipCenterViewHolder(inflater.inflate(R.layout.item_vip_center, parent, false));
    }

    @Override
    public void onBindViewHolder(VipCenterViewHolder holder, int position) {
        holder.type.setText(list.get(position).getType());
        holder.addtime.setText(list.get(position).getAddtime());
        // Every row shows the same balance, not a per-entry running total.
        holder.yue.setText("余额：" + getFreeMoney());
        // Adds a sign only to non-negative amounts: "12.5" shows as "+12.5", and "-3" shows
        // unchanged as "-3".
        if (!list.get(position).getMoeny().startsWith("-")) {
            holder.moeny.setText("+" + list.get(position).getMoeny());
        } else {
            holder.moeny.setText(list.get(position).getMoeny());
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class VipCenterViewHolder extends RecyclerView.ViewHolder {
        TextView type, moeny, addtime, yue;

        public VipCenterViewHolder(View itemView) {
            super(itemView);
            type = (TextView) itemView.findViewById(R.id.type);
            moeny = (TextView) itemView.findViewById(R.id.moeny);
            addtime = (TextView) itemView.findViewById(R.id.addtime);
            yue = (TextView) itemView.findViewById(R.id.yue);
        }
    }
}
