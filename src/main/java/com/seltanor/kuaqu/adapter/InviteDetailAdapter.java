/*
 * Renders label and value rows for invite details. The label is always drawn in the erba color.
 * The value takes the color string its row supplies, or the jiuba color when that string is empty.
 * setList stores the rows without notifying the RecyclerView.
 */
package com.seltanor.kuaqu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.response.InviteDetailBean;

import java.util.ArrayList;
import java.util.List;

public class InviteDetailAdapter extends RecyclerView.Adapter<InviteDetailAdapter.InviteDetailViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<InviteDetailBean.InfoBean> list = new ArrayList<>();

    public InviteDetailAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference; it must not be null because getItemCount calls size on
     * it.
     */
    public void setList(List<InviteDetailBean.InfoBean> list) {
        this.list = list;
    }

    @Override
    public InviteDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InviteDetailViewHolder(inflater.inflate(R.layout.item_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(InviteDetailViewHolder holder, int position) {
        holder.left.setText(list.get(position).getLabel());
        holder.left.setTextColor(context.getResources().getColor(R.color.erba));

        holder.right.setText(list.get(position).getValue());

        // An empty color string falls back to the jiuba resource. Otherwise the string goes to
        // Color.parseColor, which accepts forms such as #RRGGBB and throws
        // IllegalArgumentException on text it cannot parse.
        if (list.get(position).getColor().isEmpty()) {
            holder.right.setTextColor(context.getResources().getColor(R.color.jiuba));
        } else {
            int color = Color.parseColor(list.get(position).getColor());
            holder.right.setTextColor(color);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class InviteDetailViewHolder extends RecyclerView.ViewHolder {
        TextView left;
        TextView right;

        public InviteDetailViewHolder(View itemView) {
            super(itemView);
            left = itemView.findViewById(R.id.left);
            right = itemView.findViewById(R.id.right);

        }
    }
}
