/*
 * Shows the detail screen for one order. The order is loaded by the orderId, orderNum and orderSn
 * extras of the current intent. The reply fills the labels and the goods list, and the order
 * status code decides which buttons and panels are shown. Two statuses also start a one-second
 * countdown on a Handler. Taps on cancel, confirm-receipt and delete open dialogs that call the
 * matching endpoint and then either reload the order or close the screen; other taps open the
 * payment, refund, evaluation, tracking, rebuy or customer-service screens. The click handlers use
 * fields written by the last successful load, so they see empty lists or nulls until one arrives.
 * initView must run before initData, since the load callback writes into the views, the adapter
 * and the handler that initView creates; onNewIntent runs both again, and onDestroy removes any
 * pending countdown step.
 */
package com.seltanor.kuaqu.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.adapter.OrderInfoAdapter;
import com.seltanor.kuaqu.app.App;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.CartNewBean;
import com.seltanor.kuaqu.response.GoodsTempBean;
import com.seltanor.kuaqu.response.OrderInfoBean;
import com.seltanor.kuaqu.response.SmsBean;
import com.seltanor.kuaqu.util.QiYu;
import com.seltanor.kuaqu.util.ScreenUtils;
import com.seltanor.kuaqu.util.SharedPreferencesUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the click listener itself, so one onClick switch on the view id serves every button
 * wired with this in initView; the pay button in status "1" and the list's layout manager use
 * their own anonymous objects instead.
 */
public class OrderInfoActivity extends BaseActivity implements View.OnClickListener {
    private View tail, guide, daifahuo, wancheng, yifahuo, yiquxiao,dingwei;
    private View line;
    private TextView sqtk;
    private TextView zhuizong;
    private TextView online_people;
    private TextView cancel;
    private RecyclerView rec;
    private OrderInfoAdapter adapter;
    private Dialog cancelDialog;
    private Dialog deleteDialog;
    private TextView pay;
    private TextView noCancel;
    private TextView okCancel;
    private TextView noDelete;
    private TextView okDelete;
    /**
     * Handler that posts the countdown steps; initView replaces it with a new instance each time
     * it runs.
     */
    private Handler handler;
    /**
     * Holds the countdown step posted most recently, so initData, onNewIntent and onDestroy can
     * remove it with removeCallbacks before it fires again.
     */
    private Runnable runnable;
    private String kfqq = "";
    private TextView order_new_buy, info_again_buy;
    private TextView qrsh;
    private Dialog qrshDialog;
    private TextView noQrsh;
    private TextView okQrsh;
    /**
     * Image and goods id of each goods item from the last successful load, passed to the
     * evaluation screen; it is cleared before each refill, so repeated loads do not pile up
     * duplicates.
     */
    private List<GoodsTempBean> list = new ArrayList<>();
    private TextView delete;
    private TextView delete2;
    private TextView yunfei;
    /**
     * Reused on every customer-service tap; its userId and data are overwritten each time before
     * it is handed to Unicorn.
     */
    private YSFUserInfo userInfo = new YSFUserInfo();
    private String nameStr;
    /**
     * Order serial from the last successful load, copied by the copy button; it stays null until a
     * load succeeds.
     */
    private String orderSnStr;
    /**
     * Total amount from the last load, passed to the refund screen as "totalMoney".
     */
    private String money;
    /**
     * The countdown state (sec, min, hour and their padded texts) is shared by both countdown
     * runnables; only one step is pending at a time, because each load removes the previous step
     * before it posts a new one.
     */
    private int sec;
    private int min;
    private int hour;
    private String secondText;
    private String minuteText;
    private String hourText;
    private TextView state, name, address, tel;
    private TextView tick;
    private TextView totalMoney, orderSn, addtime, payTime, payType;
    /**
     * Raw number of seconds parsed from the server's countdown field, split into hour, min and
     * sec.
     */
    private int num;
    private TextView taxes;
    private TextView yh;
    private TextView sf;
    private ImageView copy;
    /**
     * Status code of the last load, passed to the refund screen as "state".
     */
    private String orderState;
    private TextView pingjia;
    /**
     * Null until the first successful load; the customer-service branch of onClick checks it
     * before reading the first goods item.
     */
    private OrderInfoBean orderInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);
        initView();
        initData();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes the status and navigation bars translucent, only on KitKat and later where these
        // window flags exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setIntent(intent);
        // initView makes a fresh Handler, so the countdown is taken off the old one first.
        handler.removeCallbacks(runnable);
        //复用已有实例时,重新初始化界面并刷新数据
        initView();
        initData();
    }

    /**
     * Requests the order using the intent's orderId, orderNum and orderSn extras and applies the
     * reply later, in the Retrofit callback. It runs on create, on a new intent, after a
     * successful cancel or confirm-receipt, and when the refund or evaluation screen returns with
     * its matching result code.
     */
    private void initData() {
        HttpUtil.getService.getOrderInfo(getIntent().getStringExtra("orderId"), getIntent().getStringExtra("orderNum"),
                getIntent().getStringExtra("orderSn")).enqueue(new Callback<OrderInfoBean>() {
            @Override
            public void onResponse(Call<OrderInfoBean> call, Response<OrderInfoBean> response) {
                // A reply with no body, such as a non-2xx response in Retrofit, leaves the screen
                // unchanged and shows no message.
                if (response.body() != null) {

                    // A result of "1" means the order was found; any other result only shows the
                    // server's msg as a toast.
                    if ("1".equals(response.body().getResult())) {
                        Gson gson = new Gson();
                        // Logs the whole reply as JSON at error level under the tag "json".
                        Log.e("json", gson.toJson(response.body()));
                        orderInfoBean = response.body();
                        // Cleared first so that a reload replaces the list instead of appending to
                        // it.
                        list.clear();
                        for (int i = 0; i < response.body().getList().size(); i++) {
                            list.add(new GoodsTempBean(response.body().getList().get(i).getmImg(), response.body().getList().get(i).getGoodsId()));
                        }


                        kfqq = response.body().getLxkf();
                        orderSnStr = response.body().getOrderSn();
                        // The adapter gets the money, ids, receiver name and status so its rows
                        // can use them; the ids come from the intent, not from the reply.
                        adapter.setMoney(response.body().getTotalMoney());
                        money = response.body().getTotalMoney();
                        adapter.setOrderId(getIntent().getStringExtra("orderId"));
                        adapter.setAllnum(getIntent().getStringExtra("orderNum"));
                        adapter.setOrderSn(getIntent().getStringExtra("orderSn"));
                        adapter.setName(response.body().getGetName());
                        nameStr = response.body().getGetName();
                        // Shows the readable status text; the raw code is kept in orderState for
                        // the switch below and for the refund screen.
                        state.setText(response.body().getOrderStatusText());
                        orderState = response.body().getOrderStatus();
                        // Hidden by default on every load; only status "1" makes it visible again.
                        tick.setVisibility(View.GONE);
                        // A reload stops the last load's countdown; statuses "1" and "7" post
                        // their own.
                        handler.removeCallbacks(runnable);
                        adapter.setOrderState(response.body().getOrderStatus());

                        // Receiver, address and phone come straight from the reply, with fixed
                        // label prefixes added to the first two.
                        name.setText("收货人：" + response.body().getGetName());
                        address.setText("收货地址：" + response.body().getGetAddress());
                        tel.setText(response.body().getGetTel());
                        totalMoney.setText("¥ " + response.body().getTotalMoney());
                        // Freight and taxes are shown as additions and the discount as a
                        // subtraction, each with a currency sign in front of the server's string.
                        yunfei.setText("+¥ " + response.body().getYfMoney());
                        taxes.setText("+¥ " + response.body().getTaxes());
                        yh.setText("-¥ " + response.body().getYhMoney());
                        // The paid amount is followed by the balance part in parentheses, e.g. "¥
                        // 90(含余额10)" when the server sends 90 and 10.
                        sf.setText("¥ " + response.body().getSfMoney() + "(含余额" + response.body().getVipCardAmount() + ")");
                        orderSn.setText("订单号：" + response.body().getOrderSn());
                        addtime.setText("下单时间：" + response.body().getAddtime());
                        payTime.setText("付款时间：" + response.body().getPayTime());
                        payType.setText("支付方式：" + response.body().getPayType());

                        //先把所有的布局隐藏,谁显示谁吧
                        pay.setVisibility(View.GONE);
                        cancel.setVisibility(View.GONE);
                        yifahuo.setVisibility(View.GONE);
                        daifahuo.setVisibility(View.GONE);
                        wancheng.setVisibility(View.GONE);
                        // Chooses panels by status code: "1" shows cancel, pay and the countdown
                        // to automatic cancellation; "3" shows daifahuo; "7" shows yifahuo and a
                        // receipt countdown; "2" shows yiquxiao; "5", "0" and "4" show wancheng.
                        // Any other code shows none of these.
                        switch (response.body().getOrderStatus()) {
                            case "1":

                                cancel.setVisibility(View.VISIBLE);
                                pay.setVisibility(View.VISIBLE);

                                // Replaces the listener that initView set on pay. The payment
                                // screen receives the reply's getApiAmount as "money", plus the
                                // order id, count and serial from the intent.
                                pay.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(OrderInfoActivity.this, PayActivity.class);
                                        intent.putExtra("id", getIntent().getStringExtra("orderId"));
                                        intent.putExtra("money", response.body().getApiAmount());
                                        intent.putExtra("num", getIntent().getStringExtra("orderNum"));
                                        intent.putExtra("orderSn", getIntent().getStringExtra("orderSn"));
                                        startActivity(intent);
                                    }
                                });

                                tick.setVisibility(View.VISIBLE);
                                // The server sends the remaining seconds as a decimal string, and
                                // parseInt throws on anything else. For example, 3725 gives hour
                                // 1, min 62 - 60 = 2 and sec 3725 - 3600 - 120 = 5, shown as
                                // 01:02:05.
                                num = Integer.parseInt(response.body().getOrderStatusQxTime());
                                hour = num / 3600;
                                min = num / 60 - hour * 60;
                                sec = num - hour * 3600 - min * 60;
                                // Pads each part to two digits: 5 becomes "05" and 12 stays "12";
                                // hours of 100 or more keep all their digits.
                                if (sec < 10) {
                                    secondText = "0" + sec;
                                } else {
                                    secondText = sec + "";
                                }
                                if (min < 10) {
                                    minuteText = "0" + min;
                                } else {
                                    minuteText = min + "";
                                }
                                if (hour < 10) {
                                    hourText = "0" + hour;
                                } else {
                                    hourText = hour + "";
                                }
                                tick.setText("还剩" + hourText + ":" + minuteText + ":" + secondText + "自动取消");
                                // Each run takes one second off with borrowing, so 01:00:00
                                // becomes 00:59:59. From 00:00:00 the hour drops to -1 and the run
                                // returns without updating the text or posting again, so the
                                // display stays at 00:00:00 and the ticking ends.
                                runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // handler自带方法实现定时器
                                        sec--;

                                        if (sec < 0) {
                                            sec = 59;
                                            min--;
                                            if (min < 0) {
                                                min = 59;
                                                hour--;
                                                if (hour < 0) {
                                                    return;
                                                }
                                            }
                                        }
                                        if (sec < 10) {
                                            secondText = "0" + sec;
                                        } else {
                                            secondText = sec + "";
                                        }
                                        if (min < 10) {
                                            minuteText = "0" + min;
                                        } else {
                                            minuteText = min + "";
                                        }
                                        if (hour < 10) {
                                            hourText = "0" + hour;
                                        } else {
                                            hourText = hour + "";
                                        }
                                        tick.setText("还剩" + hourText + ":" + minuteText + ":" + secondText + "自动取消");

                                        // Posts itself again, one second later, to keep the
                                        // countdown going.
                                        handler.postDelayed(this, 1000);
                                    }
                                };
                                //开启定时器
                                handler.postDelayed(runnable, 1000);
                                break;
                            case "3":
                                daifahuo.setVisibility(View.VISIBLE);
                                break;
                            // Runs the same countdown, this time seeded from getOrderStatusShTime,
                            // and writes it into tick with the automatic receipt-confirmation
                            // wording; this branch does not change tick's visibility.
                            case "7":
                                yifahuo.setVisibility(View.VISIBLE);


                                num = Integer.parseInt(response.body().getOrderStatusShTime());
                                hour = num / 3600;
                                min = num / 60 - hour * 60;
                                sec = num - hour * 3600 - min * 60;
                                if (sec < 10) {
                                    secondText = "0" + sec;
                                } else {
                                    secondText = sec + "";
                                }
                                if (min < 10) {
                                    minuteText = "0" + min;
                                } else {
                                    minuteText = min + "";
                                }
                                if (hour < 10) {
                                    hourText = "0" + hour;
                                } else {
                                    hourText = hour + "";
                                }
                               tick.setText(hourText + ":" + minuteText + ":" + secondText + "后自动确认收货");
                                runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // handler自带方法实现定时器
                                        sec--;
                                        if (sec < 0) {
                                            sec = 59;
                                            min--;
                                            if (min < 0) {
                                                min = 59;
                                                hour--;
                                                if (hour < 0) {
                                                    return;
                                                }
                                            }
                                        }
                                        if (sec < 10) {
                                            secondText = "0" + sec;
                                        } else {
                                            secondText = sec + "";
                                        }
                                        if (min < 10) {
                                            minuteText = "0" + min;
                                        } else {
                                            minuteText = min + "";
                                        }
                                        if (hour < 10) {
                                            hourText = "0" + hour;
                                        } else {
                                            hourText = hour + "";
                                        }
                                        tick.setText(hourText + ":" + minuteText + ":" + secondText + "后自动确认收货");
                                        handler.postDelayed(this, 1000);
                                    }
                                };
                                //开启定时器
                                handler.postDelayed(runnable, 1000);

                                break;
                            case "2":
                                yiquxiao.setVisibility(View.VISIBLE);
                                break;
                            // Shows wancheng, gives the rebuy button the red background and text
                            // color, and hides pingjia.
                            case "5":
                                wancheng.setVisibility(View.VISIBLE);
                                info_again_buy.setBackgroundResource(R.drawable.order_btn_red);
                                info_again_buy.setTextColor(getResources().getColor(R.color.yh_red));
                              pingjia.setVisibility(View.GONE);
                                break;
                            // Statuses "0" and "4" only show wancheng.
                            case "0":
                                wancheng.setVisibility(View.VISIBLE);
                                break;
                            case "4":
                                wancheng.setVisibility(View.VISIBLE);
                                break;
                        }
                        // Replaces the goods kept for the rebuy buttons, then gives the adapter
                        // the same list and redraws the rows.
                        mList.clear();
                        mList.addAll(response.body().getList());
                        adapter.setList(response.body().getList());
                        adapter.notifyDataSetChanged();
                    } else {

                        showToastMessage(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderInfoBean> call, Throwable t) {
                // A network failure only shows a toast; the screen keeps whatever the last load
                // put there.
                showToastMessage("网络异常");
            }

        });
    }

    /**
     * Finds the views, registers this activity as their click listener, builds the three
     * fixed-size dialogs, creates a new Handler and sets up a goods list that does not scroll on
     * its own. It runs again on every new intent.
     */
    private void initView() {
        yunfei = (TextView) findViewById(R.id.yunfei);
        delete = (TextView) findViewById(R.id.delete);
        delete.setOnClickListener(this);
        delete2 = (TextView) findViewById(R.id.delete2);
        delete2.setOnClickListener(this);
        zhuizong = (TextView) findViewById(R.id.zhuizong);
        zhuizong.setOnClickListener(this);
        pingjia = (TextView) findViewById(R.id.pingjia);
        pingjia.setOnClickListener(this);
        sqtk = (TextView) findViewById(R.id.sqtk);
        sqtk.setOnClickListener(this);
        qrsh = (TextView) findViewById(R.id.qrsh);
        qrsh.setOnClickListener(this);
        online_people = (TextView) findViewById(R.id.online_people);
        online_people.setOnClickListener(this);
        // The 13-character prompt has its characters 9 to 13, the last four, colored blue and
        // underlined, so that part reads like a link; the whole view is the tap target.
        msp = new SpannableString("如需商品发票请联系在线客服");
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new UnderlineSpan(), 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        online_people.setText(msp);

        // Confirm-receipt dialog, 231 by 105 dp, with no title and not closed by touches outside
        // it. Its back button dismisses it and its ok button calls the confirm endpoint.
        LinearLayout qrshlayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_qrshouhuo, null);
        qrshDialog = new Dialog(this, R.style.dialog);
        qrshDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        qrshDialog.setCanceledOnTouchOutside(false);
        qrshDialog.getWindow().setContentView(qrshlayout);
        WindowManager.LayoutParams qrshparams = qrshDialog.getWindow().getAttributes();
        qrshparams.width = ScreenUtils.dp2px(this, 231);
        qrshparams.height = ScreenUtils.dp2px(this, 105);
        qrshDialog.getWindow().setAttributes(qrshparams);
        // Replaces the theme's window background with an empty drawable, so only the inflated
        // layout is drawn.
        qrshDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        noQrsh = (TextView) qrshDialog.getWindow().findViewById(R.id.back);
        noQrsh.setOnClickListener(this);
        okQrsh = (TextView) qrshDialog.getWindow().findViewById(R.id.ok);
        okQrsh.setOnClickListener(this);

        //自定义对话框取消订单
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_order_cancel, null);
        // Cancel-order dialog, 231 by 87 dp; its two buttons are found and wired further down,
        // once the delete dialog is built.
        cancelDialog = new Dialog(this, R.style.dialog);
        cancelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.getWindow().setContentView(layout);
        WindowManager.LayoutParams params = cancelDialog.getWindow().getAttributes();
        params.width = ScreenUtils.dp2px(this, 231);
        params.height = ScreenUtils.dp2px(this, 87);
        cancelDialog.getWindow().setAttributes(params);
        cancelDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());

        //自定义对话框删除订单
        LinearLayout layout1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_order_delete, null);
        // Delete-order dialog, with the same size and settings as the cancel dialog.
        deleteDialog = new Dialog(this, R.style.dialog);
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.getWindow().setContentView(layout1);
        WindowManager.LayoutParams params1 = deleteDialog.getWindow().getAttributes();
        params1.width = ScreenUtils.dp2px(this, 231);
        params1.height = ScreenUtils.dp2px(this, 87);
        deleteDialog.getWindow().setAttributes(params1);
        deleteDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        noDelete = (TextView) deleteDialog.getWindow().findViewById(R.id.noDelete);
        noDelete.setOnClickListener(this);
        okDelete = (TextView) deleteDialog.getWindow().findViewById(R.id.okDelete);
        okDelete.setOnClickListener(this);
        noCancel = (TextView) cancelDialog.getWindow().findViewById(R.id.noCancel);
        noCancel.setOnClickListener(this);
        okCancel = (TextView) cancelDialog.getWindow().findViewById(R.id.okCancel);
        okCancel.setOnClickListener(this);
        tail = findViewById(R.id.tail);
        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        pay = (TextView) findViewById(R.id.pay);
        pay.setOnClickListener(this);
        order_new_buy = (TextView) findViewById(R.id.order_new_buy);
        order_new_buy.setOnClickListener(this);
        info_again_buy = (TextView) findViewById(R.id.info_again_buy);
        info_again_buy.setOnClickListener(this);

        dingwei = findViewById(R.id.dingwei);
        daifahuo = findViewById(R.id.daifahuo);
        wancheng = findViewById(R.id.wancheng);
        yifahuo = findViewById(R.id.yifahuo);
        yiquxiao = findViewById(R.id.yiquxiao);

        // Created on the UI thread, so the posted countdown steps run there too and can update
        // tick directly.
        handler = new Handler();//时间初始化
        guide = findViewById(R.id.guide);
        line = findViewById(R.id.guide_line);
        state = (TextView) findViewById(R.id.state);
        tick = (TextView) findViewById(R.id.tick);
        name = (TextView) findViewById(R.id.name);
        address = (TextView) findViewById(R.id.address);
        tel = (TextView) findViewById(R.id.tel);
        totalMoney = (TextView) findViewById(R.id.totalMoney);
        orderSn = (TextView) findViewById(R.id.orderSn);
        addtime = (TextView) findViewById(R.id.addtime);
        payTime = (TextView) findViewById(R.id.payTime);
        payType = (TextView) findViewById(R.id.payType);
        copy = (ImageView) findViewById(R.id.copy);
        copy.setOnClickListener(this);

        taxes = (TextView) findViewById(R.id.taxes);
        yh = (TextView) findViewById(R.id.yh);
        sf = (TextView) findViewById(R.id.sf);

        rec = (RecyclerView) findViewById(R.id.rec);
        // Vertical scrolling is turned off, so the goods list does not scroll by itself.
        rec.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapter starts empty; initData fills it with the order's data and its goods list.
        adapter = new OrderInfoAdapter(this);

        rec.setAdapter(adapter);


    }


    /**
     * Full goods items from the last load, used by both rebuy buttons to build the cart.
     */
    private List<OrderInfoBean.ListBean> mList = new ArrayList<>();
    /**
     * Built and applied in initView.
     */
    SpannableString msp = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            // R.id.back is the negative button inside the confirm-receipt dialog.
            case R.id.back:
                qrshDialog.dismiss();
                break;
            case R.id.cancel:
                //弹出对话框
                cancelDialog.show();
                break;
            // Opens the refund screen with request code 1 and an empty goodsId; onActivityResult
            // reloads the order when it returns with result code 1.
            case R.id.sqtk://申请退款
                Intent intent = new Intent(this, SqTuikuanActivity.class);
                intent.putExtra("totalMoney", money);
                intent.putExtra("all_tk_num", getIntent().getStringExtra("orderNum"));
                intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
                intent.putExtra("orderSn", getIntent().getStringExtra("orderSn"));
                intent.putExtra("goodsId", "");
                intent.putExtra("state", orderState);
                intent.putExtra("name", nameStr);
                startActivityForResult(intent, 1);

                break;
            case R.id.delete2:
                deleteDialog.show();
                //弹出对话框
                break;
            // Builds one cart entry per loaded goods item, holding the goods id and the count as a
            // string; for example, items with counts 1 and 3 give entries "1" and "3". The cart is
            // passed as a Serializable "cart" extra, and nothing happens while no goods have
            // loaded.
            case R.id.info_again_buy:
                if (mList.size() > 0 && mList != null) {
                    List<CartNewBean.ListBean.ListListBean.GoodsListBean> goodsList = new ArrayList<>();
                    Intent intent7 = new Intent(OrderInfoActivity.this, OrderDetailActivity.class);
                    CartNewBean.ListBean.ListListBean.GoodsListBean bean;
                    for (int i = 0; i < mList.size(); i++) {

                        bean = new CartNewBean.ListBean.ListListBean.GoodsListBean();
                        bean.setGoodsId(mList.get(i).getGoodsId());
                        bean.setBuyNum(mList.get(i).getGoodsNum() + "");
                        goodsList.add(bean);
                    }
                    intent7.putExtra("cart", (Serializable) goodsList);
                    startActivity(intent7);

                }
                break;
            // Passes the image-and-id list from the last load and opens the evaluation screen with
            // request code 5; a result code of 5 triggers a reload.
            case R.id.pingjia://评价
                Intent intent1 = new Intent(this, PingjiaActivity.class);
                intent1.putExtra("list", (Serializable) list);
                intent1.putExtra("orderId", getIntent().getStringExtra("orderId"));
                startActivityForResult(intent1, 5);
                break;
            // Opens the tracking screen for this order id.
            case R.id.zhuizong:
                Intent intent3 = new Intent(this, WuliuActivity.class);
                intent3.putExtra("id", getIntent().getStringExtra("orderId"));
                startActivity(intent3);
                break;
            case R.id.qrsh:
                qrshDialog.show();
                break;
            case R.id.delete:
                //弹出对话框
                deleteDialog.show();
                break;
            // Same cart building and launch as info_again_buy, for the second rebuy button.
            case R.id.order_new_buy:
                if (mList.size() > 0 && mList != null) {
                    List<CartNewBean.ListBean.ListListBean.GoodsListBean> goodsList = new ArrayList<>();
                    Intent intent6 = new Intent(OrderInfoActivity.this, OrderDetailActivity.class);
                    CartNewBean.ListBean.ListListBean.GoodsListBean bean;
                    for (int i = 0; i < mList.size(); i++) {
                        bean = new CartNewBean.ListBean.ListListBean.GoodsListBean();
                        bean.setGoodsId(mList.get(i).getGoodsId());
                        bean.setBuyNum(mList.get(i).getGoodsNum() + "");
                        goodsList.add(bean);
                    }
                    intent6.putExtra("cart", (Serializable) goodsList);
                    startActivity(intent6);

                }
                break;
            case R.id.online_people:
                // Reads the first goods item of the loaded order, so the tap does nothing until the
                // order has loaded.
                if (orderInfoBean == null) {
                    break;
                }
                // Builds a product card from the first goods item: its name as title and
                // description, its image as picture, and the order serial as note. The link
                // carries the order id and serial. setAlwaysSend(true) and setShow(1) are passed
                // to the builder as they are.
                String title = "商城客服";
                ConsultSource source = new ConsultSource("", "", "");
                ProductDetail.Builder builder = new ProductDetail.Builder();
                builder.setAlwaysSend(true);
                builder.setShow(1);
                builder.setTitle(orderInfoBean.getList().get(0).getGoodsName());
                builder.setPicture(orderInfoBean.getList().get(0).getmImg());
                builder.setDesc(orderInfoBean.getList().get(0).getGoodsName());
                builder.setNote(getIntent().getStringExtra("orderSn"));
                String url = "http://www.shop.example/orderDetail&&orderId=" + getIntent().getStringExtra("orderId") + "&&orderSn=" + getIntent().getStringExtra("orderSn");
                builder.setUrl(url);
                source.productDetail = builder.create();

                // The user id and profile come from shared preferences. The data field is the JSON
                // of QiYu.userInfoData, called with the name, the username, an empty string, the
                // current status label followed by a suffix, and the user image.
                userInfo.userId = SharedPreferencesUtil.getString(App.getInstance(), App.username);
                userInfo.data = QiYu.userInfoData(SharedPreferencesUtil.getString(App.getInstance(), "name"), SharedPreferencesUtil.getString(App.getInstance(), App.username)
                        , "", state.getText().toString() + " 订单详情",
                        SharedPreferencesUtil.getString(App.getInstance(), "userImg")).toJSONString();
                // Opens the service screen only when Unicorn reports the service as available;
                // otherwise the tap does nothing visible.
                if (Unicorn.isServiceAvailable()) {
                    Unicorn.setUserInfo(userInfo);
                    Unicorn.openServiceActivity(OrderInfoActivity.this, title, source);
                }
                break;
            // Copies the order serial from the last successful load to the system clipboard and
            // shows a confirmation toast.
            case R.id.copy:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(orderSnStr);
                showToastMessage("复制成功");
                break;
            // Confirm receipt: on success the dialog closes and the order reloads, which changes
            // its status; a server error closes the dialog with the server's message, while a
            // network failure only shows a toast and leaves the dialog open.
            case R.id.ok:
                HttpUtil.getService.qrshouhuo(getIntent().getStringExtra("orderId")).enqueue(new Callback<SmsBean>() {
                    @Override
                    public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                        if (response.body() != null) {
                            if ("1".equals(response.body().getResult())) {
                                qrshDialog.dismiss();
                                initData();
                            } else {
                                qrshDialog.dismiss();
                                showToastMessage(response.body().getMsg());

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SmsBean> call, Throwable t) {
                        showToastMessage("网络异常");
                    }
                });
                break;
            case R.id.noCancel:
                cancelDialog.dismiss();
                break;
            // Cancel order: on success the dialog closes, the order reloads and a local "refresh"
            // broadcast is sent. Both the server-error and the network-failure paths close the
            // dialog with a toast.
            case R.id.okCancel:
                HttpUtil.getService.cancelOrder(getIntent().getStringExtra("orderId")).enqueue(new Callback<SmsBean>() {
                    @Override
                    public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                        if (response.body() != null) {
                            if ("1".equals(response.body().getResult())) {

                                cancelDialog.dismiss();
                                //我们完成了一次取消订单,我们关闭对话框的同时,应该再调取一次数据,这时候cancel应该变成GONE
                                initData();
                                //发送刷新广播
                                Intent intent = new Intent();
                                intent.setAction("refresh");
                                LocalBroadcastManager.getInstance(OrderInfoActivity.this).sendBroadcast(intent);

                            } else {
                                cancelDialog.dismiss();
                                showToastMessage(response.body().getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SmsBean> call, Throwable t) {
                        showToastMessage("网络异常");
                        cancelDialog.dismiss();

                    }
                });
                break;
            case R.id.noDelete:
                deleteDialog.dismiss();
                break;
            // Delete order: on success the screen closes; on either kind of failure a toast
            // appears and the dialog stays open.
            case R.id.okDelete:
                //删除订单
                HttpUtil.getService.orderDelete(getIntent().getStringExtra("orderId")).enqueue(new Callback<SmsBean>() {
                    @Override
                    public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                        if (response.body() != null) {
                            if ("1".equals(response.body().getResult())) {
                                Intent intent4 = new Intent();
                                // Result code 4 tells the launching screen the order was deleted;
                                // the intent carries no extras.
                                setResult(4, intent4);
                                finish();
                            } else {
                                showToastMessage(response.body().getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SmsBean> call, Throwable t) {
                        showToastMessage("网络异常");
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {
            //从申请退款页面回来，需要刷新数据
            initData();
        } else if (requestCode == 5 && resultCode == 5) {
            initData();
        }
    }
}
