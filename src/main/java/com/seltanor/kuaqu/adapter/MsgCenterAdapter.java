/*
 * Lists message-center entries with an icon, a title, content and a time; the icon is the
 * new-message or the old-message drawable depending on sjNewType. Tapping an entry of type "2"
 * opens TuiKuanMsgActivity, and other types do nothing on tap. setList stores the caller's list
 * and getList returns that same object; neither sends a change notification.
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

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.activity.TuiKuanMsgActivity;
import com.seltanor.kuaqu.response.MsgCenterBean;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterAdapter extends RecyclerView.Adapter<MsgCenterAdapter.MsgCenterViewHolder> {
    private Context context;
    private List<MsgCenterBean.ListBean> list = new ArrayList<>();
    private LayoutInflater inflater;

    public MsgCenterAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public List<MsgCenterBean.ListBean> getList() {
        return list;
    }

    public void setList(List<MsgCenterBean.ListBean> list) {
        this.list = list;
    }

    @Override
    public MsgCenterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MsgCenterViewHolder(inflater.inflate(R.layout.item_msg_center, parent, false));
    }

    @Override
    public void onBindViewHolder(MsgCenterViewHolder holder, final int position) {

        // Only sjNewType exactly "1" picks msg_new. Any other value, null included, picks msg_old,
        // because the literal is the receiver of equals.
        if ("1".equals(list.get(position).getSjNewType())) {
            holder.img.setBackground(context.getResources().getDrawable(R.mipmap.msg_new));
        } else {
            holder.img.setBackground(context.getResources().getDrawable(R.mipmap.msg_old));
        }
        holder.title.setText(list.get(position).getTitle());
        holder.content.setText(list.get(position).getContent());
        holder.time.setText(list.get(position).getNowtime());
        // holder.view is the whole item view, so the entire row responds to taps; the list is read
        // at tap time with the position captured at bind.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type "2" has a target, and its Intent carries no extras, so the opened
                // screen is not told which message was tapped.
                switch (list.get(position).getType()) {
                    case "2":
                        Intent intent = new Intent(context, TuiKuanMsgActivity.class);
                        context.startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MsgCenterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Keeps the root item view so the bind step can attach the row's click listener.
         */
        private View view;
        private ImageView img;
        private TextView title;
        private TextView time;
        private TextView content;

        public MsgCenterViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            img = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            content = itemView.findViewById(R.id.content);
        }
    }
}
