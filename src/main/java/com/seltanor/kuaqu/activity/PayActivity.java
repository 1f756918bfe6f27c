/*
 * Order payment screen that shows an amount and lets the user pay an order by Alipay, WeChat or
 * account balance. The order id, amount and order number come from the launching intent and are
 * reused by every server call and by the screens opened afterwards. Alipay fetches a signed order
 * string, runs the blocking SDK call on a worker thread and hands the result to mHandler on the
 * main thread. WeChat fetches prepay parameters and sends them to the WeChat client, leaving order
 * details in static fields of WXPayEntryActivity for its result callback. Balance payment checks
 * the account first, then collects a six-digit password through a custom keyboard and submits an
 * MD5 signature.
 */
package com.seltanor.kuaqu.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.AliPayBean;
import com.seltanor.kuaqu.response.SmsBean;
import com.seltanor.kuaqu.response.WeiXinBean;
import com.seltanor.kuaqu.response.YuePayBean;
import com.seltanor.kuaqu.util.AnZhuangCheck;
import com.seltanor.kuaqu.util.AuthResult;
import com.seltanor.kuaqu.util.MD5;
import com.seltanor.kuaqu.util.PayResult;
import com.seltanor.kuaqu.util.ScreenUtils;
import com.seltanor.kuaqu.util.XNumberKeyboardView;
import com.seltanor.kuaqu.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for the three payment buttons and as the keyboard listener for the
 * password dialog, so both sets of callbacks share the fields below.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener, XNumberKeyboardView.IOnKeyboardListener {


    /**
     * Message codes for mHandler: SDK_PAY_FLAG marks an Alipay payment result posted from the
     * worker thread, and SDK_AUTH_FLAG marks an authorization result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * cancle, sure and info live inside alertDialog and are assigned in showLogoutDialog; info
     * text and the sure listener are replaced on each checkCard response.
     */
    private TextView money, ali, wechat, yue, cancle, sure, info;
    /**
     * Signed order string from the aliPay response; written on the main thread before payV2 starts
     * the worker thread that reads it.
     */
    private String orderInfo;
    public static final String APPID = "YOUR_ALIPAY_APP_ID";
    /**
     * id is the order id extra and moneyStr the amount extra, both read once in initView; moneyStr
     * is shown and sent to checkCard.
     */
    private String id, moneyStr;
    private Dialog alertDialog;
    private IWXAPI api;
    /**
     * Password dialog, created on the first getPayPwd call and only shown again on later calls.
     */
    private Dialog dialog;
    private ImageView close, num_1, num_2, num_3, num_4, num_5, num_6;
    private XNumberKeyboardView keyboard;
    /**
     * Digits typed so far, 0 to 6 characters; its length decides which dot in numList is shown or
     * hidden.
     */
    private String edittext = "";
    /**
     * The six password dots in display order; filled once, because the dialog that owns them is
     * built only once.
     */
    private List<ImageView> numList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        initView();
    }

    /**
     * showLogoutDialog runs here so that alertDialog, info and sure exist before any checkCard
     * response writes to them.
     */
    private void initView() {
        money = (TextView) findViewById(R.id.pay_money);
        ali = (TextView) findViewById(R.id.pay_ali);
        wechat = (TextView) findViewById(R.id.pay_wechat);
        yue = (TextView) findViewById(R.id.pay_yue);

        id = getIntent().getStringExtra("id");
        moneyStr = getIntent().getStringExtra("money");
        // String concatenation turns a missing money extra into "null" after the currency sign.
        money.setText("￥" + moneyStr);
        ali.setOnClickListener(this);
        wechat.setOnClickListener(this);
        yue.setOnClickListener(this);
        showLogoutDialog();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_ali:
                // Asks the server for a signed Alipay order string for this order; result "1" with
                // a non-empty string starts payV2, any other result shows the server message, and
                // a null body shows a generic server error toast.
                HttpUtil.getService.aliPay(id).enqueue(new Callback<AliPayBean>() {
                    @Override
                    public void onResponse(Call<AliPayBean> call, Response<AliPayBean> response) {
                        if (response.body() == null) {
                            showToastMessage("服务器异常");
                            return;
                        }
                        if ("1".equals(response.body().getResult())) {
                            orderInfo = response.body().getOrderString();
                            Log.e("nnnc", "---->" + orderInfo);
                            if (!isEmpty(orderInfo))
                                payV2();
                        } else {
                            showToastMessage(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<AliPayBean> call, Throwable t) {

                    }
                });
                break;
            case R.id.pay_wechat:
                // The WeChat client is checked before any network request, so no prepay order is
                // requested when it is missing.
                if (AnZhuangCheck.isWeixinAvilible(this)) {
                    weixin();
                } else {
                    showToastMessage("没有安装微信");
                }
                break;
            case R.id.pay_yue:
                // Checks whether the balance can cover moneyStr. Result "1" opens the password
                // dialog; "401", "402" and "403" reuse alertDialog with the server message and
                // point sure at SetPayPwdActivity, BanCardActivity or ChongZhiActivity
                // respectively. A view holds one click listener, so sure always follows the most
                // recent response.
                HttpUtil.getService.checkCard(moneyStr).enqueue(new Callback<SmsBean>() {
                    @Override
                    public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                        if (response.body() != null) {
                            if ("1".equals(response.body().getResult())) {
                                getPayPwd();
                            } else if ("401".equals(response.body().getResult())) {
                                info.setText(response.body().getMsg());
                                sure.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(PayActivity.this, SetPayPwdActivity.class);
                                        startActivity(intent);
                                        // The prompt is dismissed after launching the next screen
                                        // so it is gone when the user returns here.
                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            } else if ("402".equals(response.body().getResult())) {
                                info.setText(response.body().getMsg());
                                sure.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(PayActivity.this, BanCardActivity.class);
                                        startActivity(intent);
                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            } else if ("403".equals(response.body().getResult())) {
                                info.setText(response.body().getMsg());
                                sure.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(PayActivity.this, ChongZhiActivity.class);
                                        startActivity(intent);
                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            } else {
                                showToastMessage(response.body().getMsg());
                            }
                        } else {
                            showToastMessage("服务器异常");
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

    /**
     * Builds the bottom-aligned, full-width password dialog once and wires the keyboard and dots;
     * later calls skip straight to show.
     */
    private void getPayPwd() {

        if (dialog == null) {
            LinearLayout popPayPwd = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.pop_paypwd, null);
            dialog = new Dialog(this, R.style.dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setContentView(popPayPwd);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params);
            // A BitmapDrawable with no bitmap draws nothing, leaving only the inflated layout's
            // own background visible.
            dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
            dialog.getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);
            // Every dismissal, by the close icon or otherwise, clears typed digits and hides the
            // dots, so reopening starts from an empty password.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    reset();
                }
            });

            close = (ImageView) dialog.getWindow().findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            keyboard = (XNumberKeyboardView) dialog.getWindow().findViewById(R.id.keyboard);
            keyboard.setIOnKeyboardListener(this);
            num_1 = (ImageView) dialog.getWindow().findViewById(R.id.num_1);
            num_2 = (ImageView) dialog.getWindow().findViewById(R.id.num_2);
            num_3 = (ImageView) dialog.getWindow().findViewById(R.id.num_3);
            num_4 = (ImageView) dialog.getWindow().findViewById(R.id.num_4);
            num_5 = (ImageView) dialog.getWindow().findViewById(R.id.num_5);
            num_6 = (ImageView) dialog.getWindow().findViewById(R.id.num_6);
            // Insertion order maps digit count to dot: after n digits, numList index n-1 is the
            // last one shown.
            numList.add(num_1);
            numList.add(num_2);
            numList.add(num_3);
            numList.add(num_4);
            numList.add(num_5);
            numList.add(num_6);

            for (ImageView imageView : numList) {
                // setWillNotDraw(true) stops the dot from drawing while keeping its layout space,
                // so the row does not shift as digits are typed.
                imageView.setWillNotDraw(true);
            }

            dialog.show();
        } else {
            dialog.show();
        }
    }

    /**
     * PayTask.payV2 blocks until the user leaves the Alipay flow, so it runs on a new thread; its
     * result map is wrapped in a message and posted to mHandler, because toasts and startActivity
     * must run on the main thread.
     */
    public void payV2() {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 支付请求在子线程中执行
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created during activity construction on the main thread, so this Handler is bound to the
     * main looper and handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On status 9000 the order detail screen opens with the order number from
                        // the launching intent and this order id.
                        showToastMessage("支付成功");

                        Intent intent = new Intent(PayActivity.this, OrderInfoActivity.class);
                        intent.putExtra("orderSn", getIntent().getStringExtra("orderSn"));
                        intent.putExtra("orderId", id);
                        startActivity(intent);
                    } else {
                        // "6001"时不提示，其他值提示支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            return;
                        } else {
                            showToastMessage("支付失败");
                        }
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(PayActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(PayActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Builds the shared 230.5 dp wide prompt dialog once without showing it; callers set info and
     * the sure listener first and then call show.
     */
    private void showLogoutDialog() {

        if (alertDialog == null) {
            View dialog = LayoutInflater.from(this).inflate(R.layout.dialog_logout, null);
            alertDialog = new Dialog(this, R.style.dialog);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.getWindow().setContentView(dialog);
            WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
            params.width = ScreenUtils.dp2px(this, 230.5f);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            alertDialog.getWindow().setAttributes(params);
            alertDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());

            // Cancel only dismisses; sure has no listener until a checkCard response assigns one.
            cancle = (TextView) alertDialog.findViewById(R.id.logout_cancle);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            sure = (TextView) alertDialog.findViewById(R.id.logout_sure);
            info = (TextView) alertDialog.findViewById(R.id.logout_info);
        }

    }

    @Override
    public void onInsertKeyEvent(String text) {
        if (edittext.length() < 6) {
            edittext += text;
            numList.get(edittext.length() - 1).setWillNotDraw(false);

            // At six digits the password is submitted: sign is MD5 of id, a fixed string and MD5
            // of the digits, so the digits themselves are never sent. On a null body or network
            // failure the six digits stay and further keys are ignored until the dialog is
            // dismissed and onDismiss resets them.
            if (edittext.length() == 6) {
                String pwd = MD5.md5(edittext);
                String str = id + "PAY_SIGN_SALT_PLACEHOLDER" + pwd;
                String sign = MD5.md5(str);
                HttpUtil.getService.yuePay(id, sign).enqueue(new Callback<YuePayBean>() {
                    @Override
                    public void onResponse(Call<YuePayBean> call, Response<YuePayBean> response) {
                        if (response.body() != null) {
                            if ("1".equals(response.body().getResult())) {
                                // Balance payment succeeded: opens order details with the order
                                // number returned by the server and an empty orderNum, then closes
                                // this screen.
                                Intent intent = new Intent(PayActivity.this, OrderInfoActivity.class);
                                intent.putExtra("orderId", id);
                                intent.putExtra("orderSn", response.body().getOrderSn());
                                intent.putExtra("orderNum", "");
                                startActivity(intent);
                                finish();
                            } else {
                                // A rejected password clears the digits and dots so the user can
                                // retry without closing the dialog.
                                reset();
                                showToastMessage(response.body().getMsg());
                            }
                        } else {
                            showToastMessage("服务器异常");
                        }

                    }

                    @Override
                    public void onFailure(Call<YuePayBean> call, Throwable t) {
                        showToastMessage("网络异常");
                    }
                });
            }

        }
    }

    @Override
    public void onDeleteKeyEvent() {

        // With more than one digit the last dot is hidden and the digit dropped; with one or zero
        // digits everything clears and the first dot is hidden, so delete on an empty password
        // does nothing visible.
        if (edittext.length() > 1) {
            numList.get(edittext.length() - 1).setWillNotDraw(true);
            edittext = edittext.substring(0, edittext.length() - 1);
        } else {
            edittext = "";
            numList.get(0).setWillNotDraw(true);
        }
    }

    /**
     * Clears typed digits and hides all dots; called on dialog dismissal and after a failed
     * yuePay.
     */
    public void reset() {
        edittext = "";
        for (ImageView imageView : numList) {
            imageView.setWillNotDraw(true);
        }
    }


    /**
     * Requests WeChat prepay parameters for this order. The app id is taken from the response to
     * create and register the API object, and the order details are stored in WXPayEntryActivity's
     * static fields before sendReq, so that activity has them when WeChat reports the result.
     */
    public void weixin() {
        HttpUtil.getService.weixinpay(id).enqueue(new Callback<WeiXinBean>() {
            @Override
            public void onResponse(Call<WeiXinBean> call, Response<WeiXinBean> response) {
                if (response.body() != null) {
                    if ("1".equals(response.body().getResult())) {
                        api = WXAPIFactory.createWXAPI(PayActivity.this, response.body().getAppid(), false);
                        WXPayEntryActivity.appId = response.body().getAppid();
                        WXPayEntryActivity.orderId = id;
                        WXPayEntryActivity.orderSn = getIntent().getStringExtra("orderSn");
                        api.registerApp(response.body().getAppid());
                        // If the client is not found at this point nothing is sent and nothing is
                        // shown; a null body is also silent here.
                        if (api != null && api.isWXAppInstalled()) {
                            // Each PayReq field is copied as-is from the response, because the
                            // server-computed sign covers exactly these values.
                            PayReq req = new PayReq();
                            req.appId = response.body().getAppid();
                            req.partnerId = response.body().getPartnerid();
                            req.prepayId = response.body().getPrepayid();
                            req.packageValue = response.body().getPackageAndroid();
                            req.nonceStr = response.body().getNoncestr();
                            req.timeStamp = response.body().getTimestamp();
                            req.sign = response.body().getSign();
                            api.sendReq(req);
                        }
                    } else {
                        showToastMessage(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<WeiXinBean> call, Throwable t) {
                showToastMessage("网络异常");
            }
        });
    }

    @Override
    public void onBack(View view) {
        Intent intent = new Intent(this,OrderInfoActivity.class);
        intent.putExtra("orderId", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("orderSn", getIntent().getStringExtra("orderSn"));
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back never just pops this screen; it always reopens the order details for the same id
        // and order number from the launching intent.
        Intent intent = new Intent(this,OrderInfoActivity.class);
        intent.putExtra("orderId", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("orderSn", getIntent().getStringExtra("orderSn"));
        startActivity(intent);
        finish();
    }
}
