/*
 * Shows a list of CzYHBean entries in a RecyclerView, one item_banka row each with a single text
 * line. The caller replaces the backing list through setList, and the adapter reads that list on
 * every bind and count, so the list passed in is the one displayed.
 */
package com.seltanor.kuaqu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.response.BanKaBean;

import java.util.ArrayList;
import java.util.List;

public class BanKaAdapter extends RecyclerView.Adapter<BanKaAdapter.BanKaViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<BanKaBean.CzYHBean> list = new ArrayList<>();

    public List<BanKaBean.CzYHBean> getList() {
        return list;
    }

    /**
     * This only swaps the reference and makes no notify call, so the caller must refresh the view
     * after replacing the list.
     */
    public void setList(List<BanKaBean.CzYHBean> list) {
        this.list = list;
    }

    public BanKaAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public BanKaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BanKaViewHolder(inflater.inflate(R.layout.item_banka, parent, false));
    }

    @Override
    public void onBindViewHolder(BanKaViewHolder holder, int position) {
        // Joins the id and the name with one space; for example, id 7 and name A give "7 A".
        holder.content.setText(list.get(position).getCzYhId() + " " + list.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class BanKaViewHolder extends RecyclerView.ViewHolder {
        TextView content;

        public BanKaViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.content);
        }
    }
}
