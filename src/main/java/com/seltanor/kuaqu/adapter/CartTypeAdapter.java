/*
 * Top level of the cart list: one row per category, with a name, a check image and a nested list
 * of its groups, driven by a CartMjAdapter. Categories with a null or empty group list are
 * collapsed to zero size. The edit flag chooses the row's tap behaviour. In edit mode a tap on the
 * whole row updates the host fragment's unChoose collection for sold-out goods, then reloads with
 * initData. Otherwise a tap on the header flips the checked state of the category and all its
 * goods, then calls choose(). The fragment must be a Fragment_cart.
 */
package com.seltanor.kuaqu.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.fragment.Fragment_cart;
import com.seltanor.kuaqu.response.CartNewBean;

import java.util.ArrayList;
import java.util.List;

public class CartTypeAdapter extends RecyclerView.Adapter<CartTypeAdapter.CartTypeViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<CartNewBean.ListBean> list = new ArrayList<>();
    private Fragment fragment;
    private boolean edit;

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public CartTypeAdapter(Context context,Fragment fragment) {
        this.fragment = fragment;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public List<CartNewBean.ListBean> getList() {
        return list;
    }

    /**
     * Reference swap only; callers must notify the adapter.
     */
    public void setList(List<CartNewBean.ListBean> list) {
        this.list = list;
    }

    @Override
    public CartTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CartTypeViewHolder(inflater.inflate(R.layout.item_cart_type, parent, false));
    }

    @Override
    public void onBindViewHolder(final CartTypeViewHolder holder, final int position) {
        // Hiding alone is not relied on: the holder's layout params are shrunk to 0 by 0 here and
        // applied at the end of the bind.
        if (list.get(position).getList()==null||list.get(position).getList().size()==0){
            holder.itemView.setVisibility(View.GONE);
            holder.param.height=0;
            holder.param.width=0;
        }else {
            holder.type.setText(list.get(position).getName());
            holder.itemView.setVisibility(View.VISIBLE);
            holder.param.height= ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.param.width=ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (edit){
            // Checked "1" shows the chosen image; any other value, null included, shows the normal
            // one.
            if ("1".equals(list.get(position).getChecked())){
                holder.cart_goods_choose.setImageResource(R.mipmap.cart_choose);
            }else {
                holder.cart_goods_choose.setImageResource(R.mipmap.cart_choosenormal);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only goods whose soldOut is "1" are touched. Their IDs are added to the
                    // fragment's unChoose collection when the category is checked and removed
                    // otherwise, before initData rebuilds the cart.
                    if ("1".equals(list.get(position).getChecked())){//全选中||全不选中，需要将不能结算的项剔除
                      for (CartNewBean.ListBean.ListListBean listlist : list.get(position).getList()) {
                          for (CartNewBean.ListBean.ListListBean.GoodsListBean good : listlist.getGoodsList()) {
                              if ("1".equals(good.getSoldOut())){
                                  ((Fragment_cart)fragment).getUnChoose().add(good.getGoodsId());
                              }
                          }
                      }
                    }else {
                        for (CartNewBean.ListBean.ListListBean listlist : list.get(position).getList()) {
                            for (CartNewBean.ListBean.ListListBean.GoodsListBean good : listlist.getGoodsList()) {
                                if ("1".equals(good.getSoldOut())){
                                    ((Fragment_cart)fragment).getUnChoose().remove(good.getGoodsId());
                                }
                            }
                        }
                    }
                    ((Fragment_cart)fragment).initData();
                }
            });
            // A non-clickable header doesn't consume taps, so they reach the row listener set
            // above.
            holder.goods_type.setOnClickListener(null);
            holder.goods_type.setClickable(false);
        }else {
            // Here "0" shows the normal image and every other value shows the chosen one, the
            // reverse default of the edit branch.
            if (list.get(position).getChecked().equals("0")){
                holder.cart_goods_choose.setImageResource(R.mipmap.cart_choosenormal);
            }else {
                holder.cart_goods_choose.setImageResource(R.mipmap.cart_choose);
            }
            holder.goods_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: a category at "0" becomes "1" and every goods item in every group
                    // becomes "1"; from any other value all become "0". choose() then lets the
                    // fragment recompute from the changed beans.
                    if (list.get(position).getChecked().equals("0")){//当前状态未选中，改为选中并全部选中,isGoodsChecked同理
                        list.get(position).setChecked("1");
                        for (CartNewBean.ListBean.ListListBean item : list.get(position).getList()) {
                            for (CartNewBean.ListBean.ListListBean.GoodsListBean bean : item.getGoodsList()) {
                                bean.setChecked("1");
                            }
                        }
                    }else {
                        list.get(position).setChecked("0");
                        for (CartNewBean.ListBean.ListListBean item : list.get(position).getList()) {
                            for (CartNewBean.ListBean.ListListBean.GoodsListBean bean : item.getGoodsList()) {
                                bean.setChecked("0");
                            }
                        }
                    }
                    ((Fragment_cart)fragment).choose();
                }
            });
            // Drops any edit-mode row listener left from an earlier bind of this holder.
            holder.itemView.setOnClickListener(null);
        }
        holder.adapter.setList(list.get(position).getList());
        holder.adapter.setEdit(edit);
        holder.adapter.notifyDataSetChanged();
        // Applied last so the zero or wrap/match size chosen above takes effect.
        holder.itemView.setLayoutParams(holder.param);
    }


    @Override
    public int getItemCount() {
        return list==null ? 0 : list.size() ;
    }

    class CartTypeViewHolder extends RecyclerView.ViewHolder{
        ImageView cart_goods_choose;
        TextView type;
        View goods_type;
        RecyclerView rec;
        CartMjAdapter adapter;
        /**
         * The item view's own layout params, set when the view was inflated against the parent;
         * binds change this object and reapply it.
         */
        RecyclerView.LayoutParams param;
        public CartTypeViewHolder(View itemView) {
            super(itemView);
            goods_type=itemView.findViewById(R.id.goods_type);
            cart_goods_choose = (ImageView) itemView.findViewById(R.id.cart_goods_choose);
            type = (TextView) itemView.findViewById(R.id.type);
            rec = (RecyclerView) itemView.findViewById(R.id.rec);
            rec.setLayoutManager(new LinearLayoutManager(context));
            adapter =new CartMjAdapter(context,fragment);
            // Copies the flag at creation time; every bind passes on the current value.
            adapter.setEdit(edit);
            rec.setAdapter(adapter);

            param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        }
    }
}
