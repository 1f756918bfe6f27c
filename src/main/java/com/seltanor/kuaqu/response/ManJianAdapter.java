/*
 * Binds a list of YOrderBean.MjIdTypeListBean items to rows that show the amount with a "- ¥"
 * prefix, the title and the type text. setList only swaps the list reference, so the caller must
 * trigger a refresh such as notifyDataSetChanged afterwards.
 */
package com.seltanor.kuaqu.response;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltanor.kuaqu.R;

import java.util.ArrayList;
import java.util.List;

public class ManJianAdapter extends RecyclerView.Adapter<ManJianAdapter.ManJianViewHolder>{
  /**
   * Starts empty, so getItemCount returns 0 until setList is called.
   */
  private List<YOrderBean.MjIdTypeListBean> list=new ArrayList<>();
  private Context context;
  private LayoutInflater inflater;
  public ManJianAdapter(Context context){
    this.context=context;
    inflater=LayoutInflater.from(context);
  }


  public List<YOrderBean.MjIdTypeListBean> getList() {
    return list;
  }

  /**
   * Keeps the caller's list object rather than copying it and does not notify the view; the list
   * must be non-null because getItemCount calls size().
   */
  public void setList(List<YOrderBean.MjIdTypeListBean> list) {
    this.list = list;
  }

  @Override
  public ManJianViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ManJianViewHolder(inflater.inflate(R.layout.item_manjian,parent,false));
  }

  @Override
  public void onBindViewHolder(ManJianViewHolder holder, int position) {

    // The money value is shown as given, e.g. "5" is displayed as "- ¥5".
    holder.manjian.setText("- ¥"+list.get(position).getMoney());
    holder.title.setText(list.get(position).getTitle());
    holder.type.setText(list.get(position).getTypeText());
  }

  @Override
  public int getItemCount() {
    return list.size();
  }

  /**
   * Looks up the three text views once per row view so binding only sets text.
   */
  class ManJianViewHolder extends RecyclerView.ViewHolder{
    TextView manjian;
    TextView title;
    TextView type;
    public ManJianViewHolder(View itemView) {
      super(itemView);
      manjian= (TextView) itemView.findViewById(R.id.manjian);
      title= (TextView) itemView.findViewById(R.id.title);
      type= (TextView) itemView.findViewById(R.id.type);
    }
  }
}
