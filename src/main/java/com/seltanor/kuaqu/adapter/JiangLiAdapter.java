/*
 * Lists reward log entries, each with a title, a time, a signed amount and a colored status badge.
 * Tapping an entry opens JiangLiInfoActivity with its log id and type. setList replaces the list
 * reference, while addList appends another batch into the current list; neither notifies the
 * RecyclerView. getList returns the same object the adapter displays, so changes made through it
 * appear after the next refresh.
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
import com.seltanor.kuaqu.activity.JiangLiInfoActivity;
import com.seltanor.kuaqu.response.InviteMoneyLogBean;

import java.util.ArrayList;
import java.util.List;

public class JiangLiAdapter extends RecyclerView.Adapter<JiangLiAdapter.JiangLiViewHolder> {
    private Context context;
    private List<InviteMoneyLogBean.ListBean> list = new ArrayList<>();
    private LayoutInflater inflater;

    public JiangLiAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public List<InviteMoneyLogBean.ListBean> getList() {
        return list;
    }

    public void setList(List<InviteMoneyLogBean.ListBean> list) {
        this.list = list;
    }

    /**
     * Appends into whatever list object setList last stored, so a list the caller passed in
     * earlier is changed as well; a null batch is ignored.
     */
    public void addList(List<InviteMoneyLogBean.ListBean> list) {
        if (list != null) {
            this.list.addAll(list);
        }
    }

    @Override
    public JiangLiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new JiangLiViewHolder(inflater.inflate(R.layout.item_jiangli, parent, false));
    }

    @Override
    public void onBindViewHolder(JiangLiViewHolder holder, final int position) {
        holder.title.setText(list.get(position).getTitle());
        holder.datetime.setText(list.get(position).getDatetime());
        // Types "1" and "3" get a plus sign and "2" a minus sign; for example, type "2" with money
        // 5.00 shows "- ¥ 5.00". Any other type leaves the money text as it was.
        switch (list.get(position).getType()) {
            case "1":
                holder.money.setText("+ ¥ " + list.get(position).getMoney());
                break;
            case "2":
                holder.money.setText("- ¥ " + list.get(position).getMoney());
                break;
            case "3":
                holder.money.setText("+ ¥ " + list.get(position).getMoney());
                break;
        }
        // The position is captured at bind, and the list is read when the entry is tapped; the
        // type is passed on as a string extra.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, JiangLiInfoActivity.class);
                intent.putExtra("id", list.get(position).getLogId());
                intent.putExtra("type", list.get(position).getType());
                context.startActivity(intent);
            }
        });

        // Status "1" shows as pending in blue, "2" as in effect in red, and "3" as expired in
        // gray, each with a matching text color and background drawable. Any other value changes
        // nothing.
        switch (list.get(position).getStatus()) {
            case "1":
                holder.status.setText("待生效");
                holder.status.setTextColor(context.getResources().getColor(R.color.blue));
                holder.status.setBackground(context.getResources().getDrawable(R.drawable.jiangli_type_blue));
                break;
            case "2":
                holder.status.setText("已生效");
                holder.status.setTextColor(context.getResources().getColor(R.color.yh_red));
                holder.status.setBackground(context.getResources().getDrawable(R.drawable.jiangli_type_red));
                break;
            case "3":
                holder.status.setText("已失效");
                holder.status.setTextColor(context.getResources().getColor(R.color.jiuba));
                holder.status.setBackground(context.getResources().getDrawable(R.drawable.jiangli_type_gray));
                break;
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class JiangLiViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView status;
        TextView datetime;
        TextView money;

        public JiangLiViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            status = itemView.findViewById(R.id.status);
            datetime = itemView.findViewById(R.id.datetime);
            money = itemView.findViewById(R.id.money);
        }
    }
}
