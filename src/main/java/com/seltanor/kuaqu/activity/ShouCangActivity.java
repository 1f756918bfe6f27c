/*
 * Shows the user's favorited goods as a paged, searchable list loaded from the server, with an
 * edit mode for batch add-to-cart and batch delete, plus a swipe menu for deleting one row.
 * initData reloads from page 0 with the current keywords and replaces the list. onLoading appends
 * the next page. The adapter shares goodsIdList, the delete button and, through the getters, the
 * holders and selectGoods lists. Batch actions read their selection from those shared lists.
 * initView must run before any request, because every callback touches shs, sckongbai and adapter.
 */
package com.seltanor.kuaqu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.adapter.ShouCangAdapter;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.ShouCangBean;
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

public class ShouCangActivity extends BaseActivity implements View.OnKeyListener, TextWatcher, SHSwipeRefreshLayout.SHSOnRefreshListener {
    private TextView bianji, wancheng, add, delete;
    private View line, guide;
    private EditText search;
    private SwipeMenuRecyclerView rec;
    private SwipeMenuCreator swipeMenuCreator;
    private ShouCangAdapter adapter;
    /**
     * Page index kept as a decimal string; initData resets it to "0" and onLoading parses it, adds
     * one and stores it back only after a successful load.
     */
    private String page = "0";
    /**
     * Search text sent with every list request; empty until the user types, and only applied on
     * the next reload (Enter, pull-to-refresh or swipe delete).
     */
    private String keywords = "";
    /**
     * The same list instance is handed to the adapter in initView, and add-to-cart and batch
     * delete join its ids here, so reassigning this field would break that sharing.
     */
    private List<String> goodsIdList = new ArrayList<>();
    /**
     * Holders whose select/cart views are flipped directly when edit mode is toggled, since
     * neither toggle calls notifyDataSetChanged.
     */
    private List<ShouCangAdapter.ShouCangViewHolder> holders = new ArrayList<>();
    /**
     * Items removed from the adapter's list after a batch delete response, then cleared together
     * with goodsIdList.
     */
    private List<ShouCangBean.ListBean> selectGoods = new ArrayList<>();
    /**
     * Built on the first tap of the delete button and reused on later taps, so its listeners are
     * attached only once.
     */
    private Dialog deleteDialog;
    private ImageView sckongbai;
    private SHSwipeRefreshLayout shs;

    /**
     * Returns the live field rather than a copy, so callers that add or remove items change what a
     * batch delete removes.
     */
    public List<ShouCangBean.ListBean> getSelectGoods() {
        return selectGoods;
    }

    public void setSelectGoods(List<ShouCangBean.ListBean> selectGoods) {
        this.selectGoods = selectGoods;
    }

    /**
     * Returns the live list; holders added here by callers are the ones switched when edit mode is
     * entered or left.
     */
    public List<ShouCangAdapter.ShouCangViewHolder> getHolders() {
        return holders;
    }

    public void setHolders(List<ShouCangAdapter.ShouCangViewHolder> holders) {
        this.holders = holders;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must finish before
        // initData so the callbacks find shs, sckongbai and adapter assigned.
        setContentView(R.layout.activity_shou_cang);
        initView();
        initData();
    }

    //获取列表
    private void initData() {
        // Resetting the page means a refresh or new search restarts paging, so a later load-more
        // asks for page 1.
        page = "0";
        HttpUtil.getService.getShouCang(keywords, page).enqueue(new Callback<ShouCangBean>() {
            @Override
            public void onResponse(Call<ShouCangBean> call, Response<ShouCangBean> response) {
                // Both are called whichever gesture started the request, so neither the refresh
                // nor the load-more indicator is left spinning.
                shs.finishLoadmore();
                shs.finishRefresh();
                if (response.body() != null) {
                    if ("1".equals(response.body().getResult())) {
                        // An empty result shows the placeholder image over an emptied list.
                        if (response.body().getList().size() == 0) {
                            sckongbai.setVisibility(View.VISIBLE);
                        } else {
                            sckongbai.setVisibility(View.GONE);
                        }
                        // Replaces the whole list rather than appending, matching the page reset
                        // above.
                        adapter.setList(response.body().getList());
                        adapter.notifyDataSetChanged();
                    } else {
                        // A non-"1" result shows the placeholder and the server's message but
                        // leaves the adapter's current rows in place.
                        sckongbai.setVisibility(View.VISIBLE);
                        showToastMessage(response.body().getMsg());
                    }
                } else {
                    // A null body, such as from an error status, shows the placeholder without any
                    // message.
                    sckongbai.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ShouCangBean> call, Throwable t) {
                shs.finishLoadmore();
                shs.finishRefresh();
                // A network failure shows the placeholder but, like a failed result, keeps
                // whatever rows are already listed.
                sckongbai.setVisibility(View.VISIBLE);
                showToastMessage("网络异常");
            }
        });
    }

    //初始化View
    private void initView() {
        shs = (SHSwipeRefreshLayout) findViewById(R.id.shs);
        shs.setOnRefreshListener(this);
        sckongbai = (ImageView) findViewById(R.id.kongbai);
        // Raised above its siblings so the empty-list image draws over the list instead of behind
        // it.
        sckongbai.bringToFront();
        bianji = (TextView) findViewById(R.id.bianji);
        bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode swaps the edit label for the done label, reveals the bottom
                // guide bar and its line, and sets both adapter flags.
                wancheng.setVisibility(View.VISIBLE);
                bianji.setVisibility(View.GONE);
                line.setVisibility(View.VISIBLE);
                guide.setVisibility(View.VISIBLE);
                adapter.setFlag(true);
                adapter.setCartflag(true);
                for (ShouCangAdapter.ShouCangViewHolder item : holders) {
                    item.itemView.findViewById(R.id.select).setVisibility(View.VISIBLE);
                    item.itemView.findViewById(R.id.cart).setVisibility(View.GONE);
                }
            }
        });
        wancheng = (TextView) findViewById(R.id.wancheng);
        wancheng.setVisibility(View.GONE);
        wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving edit mode reverses every visibility and flag set by the edit button,
                // restoring the cart icon on each held row.
                bianji.setVisibility(View.VISIBLE);
                wancheng.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                guide.setVisibility(View.GONE);
                adapter.setFlag(false);
                adapter.setCartflag(false);
                for (ShouCangAdapter.ShouCangViewHolder item : holders) {
                    item.itemView.findViewById(R.id.select).setVisibility(View.GONE);
                    item.itemView.findViewById(R.id.cart).setVisibility(View.VISIBLE);
                }
            }
        });
        search = (EditText) findViewById(R.id.search);
        search.setOnKeyListener(this);
        search.addTextChangedListener(this);
        line = findViewById(R.id.guide_line);
        // The guide bar and its line start hidden and appear only in edit mode.
        line.setVisibility(View.GONE);
        guide = findViewById(R.id.guide);
        guide.setVisibility(View.GONE);
        add = (TextView) findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no ids selected only a toast appears; otherwise ids are joined with commas,
                // e.g. ["12","7","30"] becomes "12,7,30".
                if (goodsIdList.size() == 0) {
                    showToastMessage("未选中任何商品");
                } else {
                    String s = "";
                    for (int i = 0; i < goodsIdList.size(); i++) {
                        if (i == 0) {
                            s += goodsIdList.get(i);
                        } else {
                            s += "," + goodsIdList.get(i);
                        }
                    }
                    HttpUtil.getService.addCarts(s).enqueue(new Callback<SmsBean>() {
                        @Override
                        public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                            if (response.body() != null) {
                                // The server message is shown whatever the result code; a null
                                // body shows nothing.
                                showToastMessage(response.body().getMsg());
                            }
                        }

                        @Override
                        public void onFailure(Call<SmsBean> call, Throwable t) {
                            showToastMessage("网络异常");
                        }
                    });
                }
            }
        });
        delete = (TextView) findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteDialog == null) {
                    LinearLayout root = (LinearLayout) LayoutInflater.from(ShouCangActivity.this).inflate(R.layout.dialog_cart_delete, null);
                    deleteDialog = new Dialog(ShouCangActivity.this, R.style.dialog);
                    // The dialog has no title and ignores outside touches, so it closes only
                    // through its cancel or confirm button.
                    deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    deleteDialog.setCanceledOnTouchOutside(false);
                    deleteDialog.getWindow().setContentView(root);
                    WindowManager.LayoutParams params = deleteDialog.getWindow().getAttributes();
                    // Width is 230.5 dp converted to pixels for this screen; height wraps the
                    // inflated content.
                    params.width = ScreenUtils.dp2px(ShouCangActivity.this, 230.5f);
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    deleteDialog.getWindow().setAttributes(params);
                    deleteDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
                    deleteDialog.getWindow().findViewById(R.id.logout_cancle).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteDialog.dismiss();
                        }
                    });
                    deleteDialog.getWindow().findViewById(R.id.logout_sure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog closes before the request, then the selected ids are
                            // joined the same comma-separated way as for add-to-cart.
                            deleteDialog.dismiss();
                            //移除
                            String s = "";
                            for (int i = 0; i < goodsIdList.size(); i++) {
                                if (i == 0) {
                                    s += goodsIdList.get(i);
                                } else {
                                    s += "," + goodsIdList.get(i);
                                }
                            }
                            HttpUtil.getService.deleteSC(s).enqueue(new Callback<SmsBean>() {
                                @Override
                                public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                                    if (response.body() != null) {
                                        showToastMessage(response.body().getMsg());
                                        // Any non-null body is handled here without checking the
                                        // result code: selected items leave the local list, both
                                        // selection lists are cleared and the adapter's count goes
                                        // to zero.
                                        adapter.getList().removeAll(selectGoods);
                                        goodsIdList.clear();
                                        selectGoods.clear();
                                        adapter.setNum(0);
                                        adapter.notifyDataSetChanged();
                                        if (adapter.getList().size() == 0) {
                                            sckongbai.setVisibility(View.VISIBLE);
                                        }
                                        Intent intent = new Intent();
                                        // A local broadcast with action "changeName" reaches only
                                        // receivers in this app registered for that action.
                                        intent.setAction("changeName");
                                        LocalBroadcastManager.getInstance(ShouCangActivity.this).sendBroadcast(intent);
                                        // Nothing is selected after a delete, so the button goes
                                        // back to its disabled look with a count of 0.
                                        delete.setClickable(false);
                                        delete.setText("删除" + "(0)");
                                        delete.setBackground(getResources().getDrawable(R.color.line));
                                        delete.setTextColor(getResources().getColor(R.color.jiuba));
                                    }
                                }

                                @Override
                                public void onFailure(Call<SmsBean> call, Throwable t) {
                                    showToastMessage("网络异常");
                                }
                            });
                        }
                    });
                    deleteDialog.show();
                } else {
                    deleteDialog.show();
                }
            }
        });
        // The delete button starts disabled; it is passed to the adapter below through setDelete.
        delete.setClickable(false);
        rec = (SwipeMenuRecyclerView) findViewById(R.id.rec);
        rec.setLayoutManager(new LinearLayoutManager(ShouCangActivity.this));
        adapter = new ShouCangAdapter(ShouCangActivity.this);
        rec.setAdapter(adapter);
        // Drag and swipe-to-dismiss are both off, so a horizontal swipe only reveals the row's
        // menu.
        rec.setLongPressDragEnabled(false);
        rec.setItemViewSwipeEnabled(false);
        adapter.setGoodsIdList(goodsIdList);
        adapter.setDelete(delete);
        //滑动删除的item
        swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                // One red-background "删除" item, 58.67 dp wide and 122 dp high in pixels, is added
                // to the right-side menu of each row.
                SwipeMenuItem deleteItem = new SwipeMenuItem(ShouCangActivity.this)
                        .setBackgroundDrawable(R.color.change)//背景颜色
                        .setText("删除")//item内容
                        .setTextSize(14)//字体大小
                        .setTextColor(Color.WHITE)//字体颜色
                        .setWidth(ScreenUtils.dp2px(ShouCangActivity.this, 58.67f))//宽
                        .setHeight(ScreenUtils.dp2px(ShouCangActivity.this, 122.0f));//高
                //添加菜单
                swipeRightMenu.addMenuItem(deleteItem);
            }
        };
        rec.setSwipeMenuCreator(swipeMenuCreator);
        //菜单点击事件
        rec.setSwipeMenuItemClickListener(new OnSwipeMenuItemClickListener() {
            @Override
            public void onItemClick(Closeable closeable, int position, int menuPosition, int direction) {
                // The id comes from the row at the tapped position. On a "1" result the adapter is
                // re-attached and the list reloaded from page 0 instead of removing the row
                // locally, so pages loaded past the first are dropped.
                HttpUtil.getService.deleteSC(adapter.getList().get(position).getId()).enqueue(new Callback<SmsBean>() {
                    @Override
                    public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                        if (response.body() != null) {
                            if ("1".equals(response.body().getResult())) {
                                rec.setAdapter(adapter);
                                initData();
                            }
                            // The server message is shown for any result; a null body shows a
                            // generic server-error toast instead.
                            showToastMessage(response.body().getMsg());
                        } else {
                            showToastMessage("服务器异常");
                        }
                    }

                    @Override
                    public void onFailure(Call<SmsBean> call, Throwable t) {
                        showToastMessage("网络异常");
                    }
                });
            }
        });
    }

    @Override
    public void onRefresh() {
        // Posting defers the reload to the UI thread's queue, after the refresh callback has
        // returned.
        shs.post(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        });
    }

    @Override
    public void onRefreshPulStateChange(float v, int pullState) {

    }

    //加载更多
    @Override
    public void onLoading() {
        // Requests the page after the stored one, e.g. stored "2" asks for "3".
        HttpUtil.getService.getShouCang(keywords, (Integer.parseInt(page) + 1) + "").enqueue(new Callback<ShouCangBean>() {
            @Override
            public void onResponse(Call<ShouCangBean> call, Response<ShouCangBean> response) {
                shs.finishLoadmore();
                shs.finishRefresh();
                if (response.body() != null) {
                    if ("1".equals(response.body().getResult())) {
                        adapter.addList(response.body().getList());
                        adapter.notifyDataSetChanged();
                        // The page advances only after a "1" result, so a failed or rejected load
                        // asks for the same page again. An empty page still advances it.
                        page = (Integer.parseInt(page) + 1) + "";
                    } else {
                        showToastMessage(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<ShouCangBean> call, Throwable t) {
                shs.finishLoadmore();
                shs.finishRefresh();
                showToastMessage("网络异常");
            }
        });
    }

    @Override
    public void onLoadmorePullStateChange(float v, int pullState) {

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean flag = false;
        // Enter hides the soft keyboard if the input method is active, reloads from page 0 with
        // the current keywords, and consumes the key by returning true.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            initData();
            flag = true;
        }
        return flag;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole field text instead of the changed span, so keywords always match what is
        // shown.
        keywords = search.getEditableText().toString();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onResume() {
        // Nothing is reloaded on resume; the list changes only through refresh, search, load-more
        // or a delete.
        super.onResume();
    }
}
