/*
 * Shows the names of DetailBean.CxHdListBean entries as rows and forwards row taps to one
 * registered listener. The adapter itself is the click listener of every row view.
 * onBindViewHolder stores each row's position as the view's tag, and onClick reads that tag back
 * to report which row was tapped.
 */
package com.seltanor.kuaqu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.response.DetailBean;

import java.util.List;

public class BargainPopAdapter extends RecyclerView.Adapter<BargainPopAdapter.DefaultViewHolder> implements View.OnClickListener {

    List<DetailBean.CxHdListBean> mList;
    Context context;


    private OnItemClickListener mOnItemClickListener = null;

    //define interface
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Until a listener is set, onClick drops taps without reporting them.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public BargainPopAdapter(List<DetailBean.CxHdListBean> mList, Context context) {
        this.mList = mList;
        this.context = context;

    }

    @Override
    public DefaultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bargain_pop_item, parent, false);
        DefaultViewHolder holder = new DefaultViewHolder(view);

        // The listener is registered once per created view, not once per bind. A recycled view
        // therefore reports whatever position its latest bind stored in the tag.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {        //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, int position) {
        holder.bargain_name.setText(mList.get(position).getName());
        // This must run on every bind, because onClick casts the tag to int and relies on it being
        // present and current.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class DefaultViewHolder extends RecyclerView.ViewHolder {

        TextView bargain_name;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            bargain_name = (TextView) itemView.findViewById(R.id.bargain_name);
        }
    }

}
