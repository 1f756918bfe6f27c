/*
 * Lists BankCardBean entries in a swipe-menu RecyclerView and returns the tapped one to the
 * hosting activity. SwipeMenuAdapter asks for the row content through onCreateContentView, then
 * hands a view to onCompatCreateViewHolder, which finds the three text fields by id. Tapping a row
 * sets a result with the entry's id and number and closes the screen. Because of that, the context
 * given to the constructor must be a TXAccountActivity, or the cast in the click listener throws.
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
import com.seltanor.kuaqu.activity.TXAccountActivity;
import com.seltanor.kuaqu.response.BankCardBean;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class BankCardAdapter extends SwipeMenuAdapter<BankCardAdapter.BankCardViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<BankCardBean.ListBean> list = new ArrayList<>();

    public List<BankCardBean.ListBean> getList() {
        return list;
    }

    public void setList(List<BankCardBean.ListBean> list) {
        this.list = list;
    }

    public BankCardAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_tixian_account, parent, false);
    }

    @Override
    public BankCardViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new BankCardViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(BankCardViewHolder holder, final int position) {
        // Type "2" rows show the bank name as the type and put a fixed label in front of the card
        // number. Every other type shows a fixed label as the type and the bare number. A null
        // type throws here, because equals is called on it.
        if (list.get(position).getType().equals("2")) {
            holder.type.setText(list.get(position).getCard_bank());
            holder.account.setText("储蓄卡 | " + list.get(position).getCard_number());
        } else {
            holder.type.setText("支付宝");
            holder.account.setText(list.get(position).getCard_number());
        }
        holder.name.setText(list.get(position).getCard_name());


        // The listener captures the position from this bind, so a click reports the entry that sat
        // at that index when the row was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 3 carries the entry's id under "id" and its number under "account".
                // The activity then finishes so its caller receives them.
                Intent intent = new Intent();
                intent.putExtra("id", list.get(position).getShopBankCardId());
                intent.putExtra("account", list.get(position).getCard_number());
                ((TXAccountActivity) context).setResult(3, intent);
                ((TXAccountActivity) context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class BankCardViewHolder extends RecyclerView.ViewHolder {
        TextView type;
        TextView account;
        TextView name;

        public BankCardViewHolder(View itemView) {
            super(itemView);
            type = (TextView) itemView.findViewById(R.id.type);
            account = (TextView) itemView.findViewById(R.id.account);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
