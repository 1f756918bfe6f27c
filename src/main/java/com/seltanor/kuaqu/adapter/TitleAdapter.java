/*
 * Shows a list of title strings, one TextView per row, and reports taps to a listener along with
 * the row's position. Each bind stores the position as the row's tag, and the adapter's single
 * click handler reads it back. The row at position 0 gets the text_bg drawable and every other row
 * gets a white background.
 */
package com.seltanor.kuaqu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltanor.kuaqu.R;

import java.util.List;

public class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.DefaultViewHolder>
		implements View.OnClickListener{
	private OnItemClickListener mOnItemClickListener = null;
	Context context;
		List<String> mList;
	public TitleAdapter(List<String> mList, Context context){
		this.mList=mList;
				this.context=context;
	}
	public static interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}
	@Override
	public DefaultViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.special_item_title,
				viewGroup, false);
		DefaultViewHolder holder = new DefaultViewHolder(view);
		// The adapter itself handles clicks for every row view it creates.
		view.setOnClickListener(this);
		return holder;
	}
	@Override
	public void onClick(View v) {
		// The tag holds the position from the last bind. If no listener is set, taps are ignored.
		if (mOnItemClickListener != null) {
			//注意这里使用getTag方法获取数据
			mOnItemClickListener.onItemClick(v, (int)v.getTag());
		}
	}
	@Override
	public void onBindViewHolder(DefaultViewHolder viewHolder, int position) {
		viewHolder.tv_title.setText(mList.get(position));
		// Both branches set the background because a holder bound at position 0 may later be
		// recycled for another row.
		if (position==0) {
			viewHolder.tv_title.setBackgroundResource(R.drawable.text_bg);
		}else{
			viewHolder.tv_title.setBackgroundResource(R.color.white);
		}
		viewHolder.itemView.setTag(position);
	}
	@Override
	public int getItemCount() {
		return mList.size();
	}
	public class DefaultViewHolder extends RecyclerView.ViewHolder {
		TextView tv_title;
		public DefaultViewHolder(View view) {
			super(view);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
		}
	}
}
