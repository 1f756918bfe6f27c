/*
 * Lists the rule entries from an invite-friend response as single text rows, each showing the
 * rule's id, a 、 separator and its title. The caller sets or reads the list through setList and
 * getList, and setList does not refresh the view by itself.
 */
package com.seltanor.kuaqu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.response.InviteFriendBean;

import java.util.ArrayList;
import java.util.List;

public class RulersAdapter extends RecyclerView.Adapter<RulersAdapter.RulersViewHolder> {
    /**
     * Empty until setList is called, so the adapter shows no rows.
     */
    private List<InviteFriendBean.RulesBean> list=new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public RulersAdapter(Context context) {
        this.context = context;
        inflater=LayoutInflater.from(context);
    }

    /**
     * Returns the list the adapter is actually showing, so changes made through it also change the
     * rows.
     */
    public List<InviteFriendBean.RulesBean> getList() {
        return list;
    }

    public void setList(List<InviteFriendBean.RulesBean> list) {
        this.list = list;
    }

    @Override
    public RulersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RulersViewHolder(inflater.inflate(R.layout.item_guize, parent, false));
    }

    @Override
    public void onBindViewHolder(RulersViewHolder holder, int position) {
        // For a rule with id 1 and title T, the row reads 1、T.
        holder.text.setText(list.get(position).getId()+"、"+list.get(position).getTitle());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class RulersViewHolder extends RecyclerView.ViewHolder{
        TextView text;
        public RulersViewHolder(View itemView) {
            super(itemView);
            text=(TextView)itemView.findViewById(R.id.text);
        }
    }
}
