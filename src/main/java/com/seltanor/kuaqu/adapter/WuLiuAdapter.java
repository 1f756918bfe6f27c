/*
 * Shows a list of entries, each with content text and a time, and marks the first row as the
 * newest with its own image and red text. All other rows get a second image and grey text. The
 * caller replaces the whole list with setList and must notify the adapter itself.
 */
package com.seltanor.kuaqu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.response.WuLiuBean;

import java.util.ArrayList;
import java.util.List;

public class WuLiuAdapter extends RecyclerView.Adapter<WuLiuAdapter.WuLiuViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty so getItemCount returns 0 before setList; setList swaps in the caller's list
     * object.
     */
    private List<WuLiuBean.ListBean> list = new ArrayList<>();

    public WuLiuAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public List<WuLiuBean.ListBean> getList() {
        return list;
    }

    public void setList(List<WuLiuBean.ListBean> list) {
        this.list = list;
    }

    @Override
    public WuLiuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WuLiuViewHolder(inflater.inflate(R.layout.item_wuliu, parent, false));
    }

    @Override
    public void onBindViewHolder(WuLiuViewHolder holder, int position) {
        // Each branch sets the image and both text colours, so a recycled holder that once showed
        // row 0 loses the highlight when it is bound to another row.
        if (holder.getAdapterPosition() == 0) {
            holder.img.setImageResource(R.mipmap.wuliunew);
            holder.centent.setTextColor(context.getResources().getColor(R.color.order_red));
            holder.date.setTextColor(context.getResources().getColor(R.color.order_red));
        } else {
            holder.img.setImageResource(R.mipmap.wuliuold);
            holder.centent.setTextColor(context.getResources().getColor(R.color.jiuba));
            holder.date.setTextColor(context.getResources().getColor(R.color.jiuba));
        }
        // Content and time are set the same way for every row; only their colour depends on the
        // position.
        holder.centent.setText(list.get(position).getContent());
        holder.date.setText(list.get(position).getAddtime());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the image and the two text views found once per inflated row.
     */
    class WuLiuViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView centent, date;

        public WuLiuViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            centent = (TextView) itemView.findViewById(R.id.centent);
            date = (TextView) itemView.findViewById(R.id.date);
        }
    }
}
