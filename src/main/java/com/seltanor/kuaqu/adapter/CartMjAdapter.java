/*
 * Shows one row for each group of a cart category, with its type, content and a bracketed title,
 * above a nested swipeable list of that group's goods, which is driven by a CartGoodsAdapter owned
 * by the row's holder. The edit flag decides whether that nested list gets a two-item swipe menu.
 * The first menu item calls shouchang and toasts the reply. The other calls deleteGoods and, on
 * success, has the host fragment reload the cart through initData. The constructor's fragment must
 * therefore be a Fragment_cart.
 */
package com.seltanor.kuaqu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.activity.SearchActivity;
import com.seltanor.kuaqu.fragment.Fragment_cart;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.CartNewBean;
import com.seltanor.kuaqu.response.SmsBean;
import com.seltanor.kuaqu.util.ScreenUtils;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartMjAdapter extends RecyclerView.Adapter<CartMjAdapter.CartMjViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Replaced by setList, not copied; getItemCount treats a null list as empty, but binding reads
     * it directly.
     */
    private List<CartNewBean.ListBean.ListListBean> list = new ArrayList<>();
    private Fragment fragment;
    /**
     * Read once per holder when it is created, and again on every bind, which also passes it on to
     * the holder's nested goods adapter.
     */
    private boolean edit;

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public CartMjAdapter(Context context, Fragment fragment) {
        this.fragment = fragment;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public List<CartNewBean.ListBean.ListListBean> getList() {
        return list;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter afterwards for rows to update.
     */
    public void setList(List<CartNewBean.ListBean.ListListBean> list) {
        this.list = list;
    }

    @Override
    public CartMjViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CartMjViewHolder(inflater.inflate(R.layout.item_cart_manjian, parent, false));
    }

    @Override
    public void onBindViewHolder(final CartMjViewHolder holder, final int position) {
        holder.type.setText(list.get(position).getType());
        holder.content.setText(list.get(position).getContent());
        // For a title "A" the text becomes "【A】  >".
        holder.title.setText("【"+list.get(position).getTitle()+"】"+"  >");
        // A group whose mjId equals the string "0" hides the clickable header and uses a white
        // background; any other value, null included, shows it on the tinted background.
        if ("0".equals(list.get(position).getMjId())){
            holder.item.setVisibility(View.GONE);
            holder.itemView.setBackground(context.getResources().getDrawable(R.color.white));
        }else {
            holder.item.setVisibility(View.VISIBLE);
            holder.itemView.setBackground(context.getResources().getDrawable(R.color.translation_red));
        }
        // Installed even when the header is hidden; it opens SearchActivity with the group's mjId
        // under the "mjid" extra, read from the position captured at this bind.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchActivity.class);
                intent.putExtra("mjid", list.get(position).getMjId());
                context.startActivity(intent);
            }
        });
        // A recycled holder would still show the previous group's goods without this reset and
        // notify.
        holder.adapter.setList(list.get(position).getGoodsList());
        holder.adapter.setEdit(edit);
        holder.adapter.notifyDataSetChanged();
        // The swipe menu and its click listener are installed only in edit mode; when not editing,
        // any menu set on this holder earlier is cleared.
        if (edit) {
            // Both items are added to the right-hand menu in this order, which fixes their
            // menuPosition as 0 and 1; each is 58.67dp by 81dp, converted to pixels with
            // ScreenUtils.
            holder.swipeMenuCreator = new SwipeMenuCreator() {
                @Override
                public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                    SwipeMenuItem scItem = new SwipeMenuItem(context)
                            .setBackgroundDrawable(R.color.pink)
                            .setText("收藏")
                            .setTextSize(14)
                            .setTextColor(Color.WHITE)
                            .setWidth(ScreenUtils.dp2px(context, 58.67f))
                            .setHeight(ScreenUtils.dp2px(context, 81.0f));

                    swipeRightMenu.addMenuItem(scItem);
                    SwipeMenuItem deleteItem = new SwipeMenuItem(context)
                            .setBackgroundDrawable(R.color.change)
                            .setText("删除")
                            .setTextSize(14)
                            .setTextColor(Color.WHITE)
                            .setWidth(ScreenUtils.dp2px(context, 58.67f))
                            .setHeight(ScreenUtils.dp2px(context, 81.0f));

                    swipeRightMenu.addMenuItem(deleteItem);// 可以添加多个Item。
                }
            };
            holder.rec.setSwipeMenuCreator(holder.swipeMenuCreator);
            holder.rec.setSwipeMenuItemClickListener(new OnSwipeMenuItemClickListener() {
                @Override
                public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
                    // adapterPosition indexes this group's goods list; menuPosition 0 is the first
                    // item added, and any other value is handled as the second.
                    if (menuPosition==0){//收藏
                        HttpUtil.getService.shouchang(list.get(position).getGoodsList().get(adapterPosition).getGoodsId()).enqueue(new Callback<SmsBean>() {
                            @Override
                            public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                                // Retrofit gives a null body for unsuccessful HTTP responses, so
                                // those fall to the fixed error toast.
                                if (response.body()!=null) {
                                    Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(context, "服务器异常", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<SmsBean> call, Throwable t) {
                                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }else {//删除
                        HttpUtil.getService.deleteGoods(list.get(position).getGoodsList().get(adapterPosition).getGoodsId()).enqueue(new Callback<SmsBean>() {
                            @Override
                            public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                                if (response.body()!=null){
                                    // Result "1" counts as success. Re-setting the same adapter
                                    // makes the nested list drop and rebind its item views before
                                    // the fragment reloads the whole cart; any other result only
                                    // shows the server's message.
                                    if ("1".equals(response.body().getResult())){
                                        holder.rec.setAdapter(holder.adapter);
                                        ((Fragment_cart)fragment).initData();//重新加载
                                    }else {
                                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    Toast.makeText(context, "服务器异常", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<SmsBean> call, Throwable t) {
                                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        } else {
            // Both are cleared so a holder recycled from an edit-mode bind keeps no menu or
            // handler.
            holder.rec.setSwipeMenuCreator(null);
            holder.rec.setSwipeMenuItemClickListener(null);
        }
    }


    @Override
    public int getItemCount() {
        return list==null ? 0 : list.size() ;
    }

    /**
     * Each holder builds its nested list and adapter once and keeps them for its lifetime; binds
     * only swap the data and the edit flag.
     */
    class CartMjViewHolder extends RecyclerView.ViewHolder{
        SwipeMenuCreator swipeMenuCreator;
        View item;
        TextView type,title;
        SwipeMenuRecyclerView rec;
        TextView content;
        CartGoodsAdapter adapter;
        public CartMjViewHolder(View itemView) {
            super(itemView);
            item=itemView.findViewById(R.id.item);
            type = (TextView) itemView.findViewById(R.id.type);
            title = (TextView) itemView.findViewById(R.id.title);
            rec = (SwipeMenuRecyclerView) itemView.findViewById(R.id.rec);
            content = (TextView) itemView.findViewById(R.id.content);
            adapter =new CartGoodsAdapter(context,fragment);
            // Copies the edit flag at creation time; each bind passes on the current one.
            adapter.setEdit(edit);
            rec.setLayoutManager(new LinearLayoutManager(context));
            rec.setAdapter(adapter);
            // Drag and swipe-to-dismiss are off, so a swipe only reveals the menu.
            rec.setLongPressDragEnabled(false);
            rec.setItemViewSwipeEnabled(false);
        }
    }
}
