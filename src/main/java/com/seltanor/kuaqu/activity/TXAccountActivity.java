/*
 * Shows the user's saved withdrawal accounts in a pull-to-refresh list and lets the user delete
 * one through a right-swipe menu or add one through a bottom dialog. initData fetches the list and
 * switches between the list container (shs) and the blank image. The delete handler reads the card
 * id from bean by adapter position, then removes that row from the adapter. Adding an account
 * opens AlipayAccountActivity with request code 2 or AddBankCardActivity with code 1.
 * onActivityResult reloads the list when the returned result code equals the request code.
 */
package com.seltanor.kuaqu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.adapter.BankCardAdapter;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.BankCardBean;
import com.seltanor.kuaqu.response.SmsBean;
import com.seltanor.kuaqu.util.ScreenUtils;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 提现账号列表
 */
public class TXAccountActivity extends BaseActivity implements SHSwipeRefreshLayout.SHSOnRefreshListener {

    private SHSwipeRefreshLayout shs;
    private ImageView blank;
    private SwipeMenuRecyclerView rec;
    // 侧滑删除相关
    private SwipeMenuCreator swipeMenuCreator;
    private BankCardAdapter adapter;
    /**
     * Last successful list response, assigned only when the loaded list has at least one entry;
     * the delete handler looks up card ids in it by adapter position.
     */
    private BankCardBean bean;
    private ImageView add;
    /**
     * Bottom sheet for picking the account type, built on the first tap of add and reused for
     * later taps.
     */
    private Dialog dialog;
    private TextView cancel,alipay,bank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txaccount);
        initView();
        initData();
    }

    private void initData() {
        // Both finishRefresh and finishLoadmore are called so whichever indicator is running
        // stops. Result "1" with at least one entry shows the list. An empty list, any other
        // result, a null body or a failure shows the blank image instead.
        HttpUtil.getService.bankCardList()
                .enqueue(new Callback<BankCardBean>() {
                    @Override
                    public void onResponse(Call<BankCardBean> call, Response<BankCardBean> response) {
                        shs.finishRefresh();
                        shs.finishLoadmore();
                        if (response.body() != null){
                            if ("1".equals(response.body().getResult())){
                                if (response.body().getList() != null && response.body().getList().size() >= 1){
                                    shs.setVisibility(View.VISIBLE);
                                    blank.setVisibility(View.GONE);
                                    bean = response.body();
                                    adapter.setList(response.body().getList());
                                    adapter.notifyDataSetChanged();
                                }else {
                                    blank.setVisibility(View.VISIBLE);
                                    shs.setVisibility(View.GONE);
                                }
                            }else {
                                blank.setVisibility(View.VISIBLE);
                                shs.setVisibility(View.GONE);
                                // For a non-"1" result the server message is shown as a toast in
                                // addition to the blank image.
                                showToastMessage(response.body().getMsg());
                            }
                        }else {
                            blank.setVisibility(View.VISIBLE);
                            shs.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<BankCardBean> call, Throwable t) {
                        shs.finishRefresh();
                        shs.finishLoadmore();
                        showToastMessage("网络异常");
                        blank.setVisibility(View.VISIBLE);
                        shs.setVisibility(View.GONE);
                    }
                });
    }


    private void initView() {
        shs = (SHSwipeRefreshLayout) findViewById(R.id.shs);
        shs.setOnRefreshListener(this);
        // Load-more is off, so only the pull-down path can trigger a reload.
        shs.setLoadmoreEnable(false);

        blank = (ImageView) findViewById(R.id.blank);
        // Hidden until initData decides between the list and the empty state.
        blank.setVisibility(View.GONE);
        add = (ImageView) findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog and its three listeners are created only once; later taps reach the
                // else branch and just show the same dialog.
                if (dialog == null){
                    View view = LayoutInflater.from(TXAccountActivity.this).inflate(R.layout.dialog_tixian_type, null);
                    dialog = new Dialog(TXAccountActivity.this, R.style.dialogDate);
                    // requestWindowFeature has to run before the content view is set on the
                    // window.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCanceledOnTouchOutside(true);
                    //将布局设置给Dialog
                    dialog.getWindow().setContentView(view);
                    //设置Dialog从窗体底部弹出
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    // Full screen width with wrap-content height; together with BOTTOM gravity
                    // this gives a sheet across the bottom edge.
                    params.width = ScreenUtils.getScreenWidth(TXAccountActivity.this);
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    dialog.getWindow().setAttributes(params);
                    dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
                    dialog.getWindow().setWindowAnimations(R.style.mypopwindow_anim_style); // 添加动画
                    alipay = (TextView) dialog.getWindow().findViewById(R.id.alipay);
                    alipay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(TXAccountActivity.this,AlipayAccountActivity.class);
                            // Request code 2 pairs with result code 2 in onActivityResult, which
                            // triggers a reload.
                            startActivityForResult(intent,2);

                            dialog.dismiss();

                        }
                    });
                    bank = (TextView) dialog.getWindow().findViewById(R.id.bank);
                    bank.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(TXAccountActivity.this,AddBankCardActivity.class);
                            // Request code 1 pairs with result code 1 in onActivityResult.
                            startActivityForResult(intent,1);
                            dialog.dismiss();

                        }
                    });
                    cancel = (TextView) dialog.getWindow().findViewById(R.id.cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();

                        }
                    });
                    dialog.show();
                }else {
                    dialog.show();
                }
            }
        });

        rec = (SwipeMenuRecyclerView) findViewById(R.id.rec);
        adapter = new BankCardAdapter(this);
        rec.setLayoutManager(new LinearLayoutManager(this));
        rec.setAdapter(adapter);
        rec.setLongPressDragEnabled(false); // 不允许拖动
        rec.setItemViewSwipeEnabled(false); // 不允许滑动

        swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {

                // One delete item on the right side of each row. Its width of 64dp and height of
                // 57.48dp are converted to pixels by ScreenUtils.dp2px. viewType is ignored, so
                // every row gets the same menu.
                SwipeMenuItem deleteItem = new SwipeMenuItem(TXAccountActivity.this)
                        .setBackgroundDrawable(R.color.getgoodfontblue)
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setWidth(ScreenUtils.dp2px(TXAccountActivity.this,64))
                        .setHeight(ScreenUtils.dp2px(TXAccountActivity.this,57.48f));
                swipeRightMenu.addMenuItem(deleteItem);
            }
        };
        rec.setSwipeMenuCreator(swipeMenuCreator);

        // menuPosition and direction are not checked, so any menu click deletes the row. The card
        // id comes from bean at adapterPosition, so bean's list must line up with the adapter's
        // rows. adapterPosition is final so the callback can remove the same row later.
        rec.setSwipeMenuItemClickListener(new OnSwipeMenuItemClickListener() {
            @Override
            public void onItemClick(Closeable closeable, final int adapterPosition, int menuPosition, int direction) {
                // 0 删除

                HttpUtil.getService.deleteBankCard(bean.getList().get(adapterPosition).getShopBankCardId())
                        .enqueue(new Callback<SmsBean>() {
                            @Override
                            public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                                if (response.body() != null){
                                    if ("1".equals(response.body().getResult())){
                                        rec.setAdapter(adapter);
                                        // Removes by the position captured at click time, then
                                        // checks whether the list is empty. For example, with one
                                        // card, removing position 0 leaves size 0 and the blank
                                        // image replaces the list.
                                        adapter.getList().remove(adapterPosition);
                                        adapter.notifyDataSetChanged();
                                        if (adapter.getList().size() < 1){
                                            shs.setVisibility(View.GONE);
                                            blank.setVisibility(View.VISIBLE);
                                        }
                                    }else {
                                        // On a non-"1" result the row stays in place and only the
                                        // message is shown.
                                        showToastMessage(response.body().getMsg());
                                    }
                                }

                            }

                            @Override
                            public void onFailure(Call<SmsBean> call, Throwable t) {
                                // On a network failure the list is left unchanged.
                                showToastMessage("网络异常");
                            }
                        });
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onRefreshPulStateChange(float percent, int state) {
        // Runs initData for every pull state change the layout reports, whatever the percent or
        // state values are.
        initData();
    }

    @Override
    public void onLoadmorePullStateChange(float percent, int state) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // Reloads only when the child returns a result code equal to its request code. For
         // example, AddBankCardActivity finishing with result 1 for request 1 triggers initData;
         // any other code leaves the list as it is.
         if (requestCode == 1 && resultCode == 1){
            initData();
        }else if (requestCode == 2 && resultCode == 2){
            initData();
        }
    }
}
