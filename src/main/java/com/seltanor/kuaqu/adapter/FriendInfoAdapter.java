/*
 * Lists the friend-invite log, showing each entry's username and activity type. The type text is
 * coloured orange or blue by its value. Pages can be added with addList; setList replaces the
 * whole list.
 */
package com.seltanor.kuaqu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.response.InviteFriendsLogBean;

import java.util.ArrayList;
import java.util.List;

public class FriendInfoAdapter extends RecyclerView.Adapter<FriendInfoAdapter.FriendInfoViewHoder> {

    private List<InviteFriendsLogBean.ListBean> list = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public FriendInfoAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public List<InviteFriendsLogBean.ListBean> getList() {
        return list;
    }

    public void setList(List<InviteFriendsLogBean.ListBean> list) {
        this.list = list;
    }

    /**
     * Appends into whichever list setList last installed, so the caller's list is changed too; a
     * null page is ignored and no notify is sent.
     */
    public void addList(List<InviteFriendsLogBean.ListBean> list) {
        if (list != null) {
            this.list.addAll(list);
        }
    }

    @Override
    public FriendInfoViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FriendInfoViewHoder(inflater.inflate(R.layout.item_friend_info, parent, false));
    }

    @Override
    public void onBindViewHolder(FriendInfoViewHoder holder, int position) {
        holder.name.setText(list.get(position).getUsername());
        holder.type.setText(list.get(position).getActivityType());
        // Only an exact match with the literal turns the text orange; any other value, including
        // null, gives blue. Both branches set a colour, so recycled rows never keep an old one.
        if ("已激活".equals(list.get(position).getActivityType())) {
            holder.type.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            holder.type.setTextColor(context.getResources().getColor(R.color.blue));
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class FriendInfoViewHoder extends RecyclerView.ViewHolder {
        TextView name, type;

        public FriendInfoViewHoder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            type = (TextView) itemView.findViewById(R.id.type);
        }
    }
}
