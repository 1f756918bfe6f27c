/*
 * Lets the user choose a top-up amount and a payment channel, asks the server for an order, and
 * pays it through the Alipay or WeChat SDK. The amount is held in jine and the channel in type,
 * and the confirm button reads both. For Alipay, the server returns a signed order string and an
 * order number. payV2 runs the blocking SDK call on a worker thread, and mHandler gets the result
 * back on the main thread. It then asks the server for the top-up outcome by that number and opens
 * the success or failure screen. For WeChat, the server's order fields go into a PayReq, and the
 * app id and number are stored in static fields of WXPayEntryActivity.
 */
package com.seltanor.kuaqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.CzAlipayBean;
import com.seltanor.kuaqu.response.CzSuccessBean;
import com.seltanor.kuaqu.response.CzWeiXinBean;
import com.seltanor.kuaqu.util.AnZhuangCheck;
import com.seltanor.kuaqu.util.AuthResult;
import com.seltanor.kuaqu.util.PayResult;
import com.seltanor.kuaqu.wxapi.WXPayEntryActivity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChongZhiActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private View alipay;
    private ImageView ali_select;
    private View weixinpay;
    private ImageView weixin_select;
    /**
     * Payment channel: 0 by default until a channel row is tapped, 1 for Alipay, 2 for WeChat. Any
     * other value makes the confirm button ask the user to choose a channel.
     */
    private int type;
    private TextView money_100;
    private TextView money_200;
    private TextView money_300;
    private TextView money_500;
    private TextView money_1000;
    private TextView money_2000;
    private TextView other;
    private EditText money;
    private TextView text;
    private TextView sure;
    /**
     * Amount sent to the server exactly as a string. It is a preset value such as "200", the
     * custom field's text, or empty after reset until the user picks or types again.
     */
    private String jine;
    /**
     * Signed order string from the Alipay order response; payV2 reads it on its worker thread.
     */
    private String orderInfo;
    /**
     * Created per WeChat order with the app id returned by the server, not with a fixed id.
     */
    private IWXAPI api;
    public static final String APPID = "YOUR_ALIPAY_APP_ID";
    /**
     * Values of Message.what that handleMessage switches on; payV2 posts SDK_PAY_FLAG with the
     * SDK's result map.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Order number from the Alipay order response, later sent to getPay to fetch the final top-up
     * outcome.
     */
    private String number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chong_zhi);
        initView();

    }

    /**
     * Binds the views, routes each clickable one to onClick, and sets the starting state: 100
     * preselected and the custom field hidden. type stays 0, so the user must still pick a channel
     * before confirming.
     */
    private void initView() {
        money_100 = (TextView) findViewById(R.id.money_100);
        money_100.setOnClickListener(this);
        money_200 = (TextView) findViewById(R.id.money_200);
        money_200.setOnClickListener(this);
        money_300 = (TextView) findViewById(R.id.money_300);
        money_300.setOnClickListener(this);
        money_500 = (TextView) findViewById(R.id.money_500);
        money_500.setOnClickListener(this);
        money_1000 = (TextView) findViewById(R.id.money_1000);
        money_1000.setOnClickListener(this);
        money_2000 = (TextView) findViewById(R.id.money_2000);
        money_2000.setOnClickListener(this);
        other = (TextView) findViewById(R.id.other);
        other.setOnClickListener(this);
        money = (EditText) findViewById(R.id.money);
        money.setOnClickListener(this);
        money.setSelection(0);
        text = (TextView) findViewById(R.id.text);
        // Keeps jine in step with whatever is typed in the custom amount field.
        money.addTextChangedListener(this);
        alipay = findViewById(R.id.alipay);
        alipay.setOnClickListener(this);
        weixinpay = findViewById(R.id.weixinpay);
        weixinpay.setOnClickListener(this);
        ali_select = (ImageView) findViewById(R.id.ali_select);
        weixin_select = (ImageView) findViewById(R.id.weixin_select);
        sure = (TextView) findViewById(R.id.sure);
        sure.setOnClickListener(this);

        money_100.setTextColor(getResources().getColor(R.color.white));
        money_100.setBackground(getResources().getDrawable(R.drawable.chongzhi_red));
        jine = "100";
        money.setVisibility(View.INVISIBLE);
        text.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirm needs a non-empty amount, then branches on type. For example, tapping
            // "other" and confirming without typing leaves jine empty, because reset cleared it,
            // so the enter-amount toast shows. Typing "50" first sends "50".
            case R.id.sure:
                if (!jine.equals("")&&jine!=null) {
                    if(type==1){
                        // Asks the server for an Alipay order for the amount. A body whose result
                        // is "1" carries the order string and number; any other result carries a
                        // message, which is shown as a toast.
                        HttpUtil.getService.czAlipay(jine).enqueue(new Callback<CzAlipayBean>() {
                            @Override
                            public void onResponse(Call<CzAlipayBean> call, Response<CzAlipayBean> response) {
                                if (response.body()!=null){
                                    if ("1".equals(response.body().getResult())){
                                        orderInfo = response.body().getOrderString();
                                        number = response.body().getNumber();
                                        // Payment starts only when a non-empty order string came
                                        // back; with an empty one nothing further happens.
                                        if(!isEmpty(orderInfo)){
                                            payV2();
                                        }

                                    }else{
                                        showToastMessage(response.body().getMsg());

                                    }
                                }
                            }
                            @Override
                            public void onFailure(Call<CzAlipayBean> call, Throwable t) {

                            }
                        });
                    }else if(type==2) {
                      // WeChat presence is checked on the device before any order is requested, so
                      // no server order is created when the app is absent.
                      if (AnZhuangCheck.isWeixinAvilible(this)){
                          weixin();
                      }else{
                          showToastMessage("没有安装微信");
                      }
                    }else{
                        showToastMessage("请选择支付方式");
                    }
                } else {
                    showToastMessage("请输入充值金额");
                }

                break;
            case R.id.money_100:
                // Each preset first greys every option and clears the custom field through reset,
                // then highlights itself and sets jine, so exactly one option looks selected.
                reset();
                money_100.setTextColor(getResources().getColor(R.color.white));
                money_100.setBackground(getResources().getDrawable(R.drawable.chongzhi_red));
                jine = "100";
                break;
            case R.id.money_200:
                reset();
                money_200.setTextColor(getResources().getColor(R.color.white));
                money_200.setBackground(getResources().getDrawable(R.drawable.chongzhi_red));
                jine = "200";
                break;
            case R.id.money_300:
                reset();
                money_300.setTextColor(getResources().getColor(R.color.white));
                money_300.setBackground(getResources().getDrawable(R.drawable.chongzhi_red));
                jine = "300";
                break;
            case R.id.money_500:
                reset();
                money_500.setTextColor(getResources().getColor(R.color.white));
                money_500.setBackground(getResources().getDrawable(R.drawable.chongzhi_red));
                jine = "500";
                break;
            case R.id.money_1000:
                reset();
                money_1000.setTextColor(getResources().getColor(R.color.white));
                money_1000.setBackground(getResources().getDrawable(R.drawable.chongzhi_red));
                jine = "1000";
                break;
            case R.id.money_2000:
                reset();
                money_2000.setTextColor(getResources().getColor(R.color.white));
                money_2000.setBackground(getResources().getDrawable(R.drawable.chongzhi_red));
                jine = "2000";
                break;
            case R.id.alipay:
                // Channel rows swap the two tick icons and record the choice; they leave the
                // amount untouched.
                type = 1;
                ali_select.setImageResource(R.mipmap.pay_select);
                weixin_select.setImageResource(R.mipmap.pay_no_select);

                break;
            case R.id.weixinpay:
                type = 2;
                ali_select.setImageResource(R.mipmap.pay_no_select);
                weixin_select.setImageResource(R.mipmap.pay_select);
                break;
            case R.id.other:
                // Custom amount: reset leaves jine empty, and afterTextChanged fills it from the
                // field once the user types.
                reset();
                other.setTextColor(getResources().getColor(R.color.white));
                other.setBackground(getResources().getDrawable(R.drawable.chongzhi_red));
                money.setVisibility(View.VISIBLE);
                text.setVisibility(View.VISIBLE);

                break;
        }
    }
    /**
     * Requests a WeChat order for jine. When the result is "1", it passes the returned fields to
     * the WeChat SDK; otherwise it shows the server's message. The chongzhi flag, app id and order
     * number are written to static fields of WXPayEntryActivity before the request is sent.
     */
    public void weixin(){
        WXPayEntryActivity.chongzhi = "chongzhi";
        HttpUtil.getService.czWeixin(jine).enqueue(new Callback<CzWeiXinBean>() {
            @Override
            public void onResponse(Call<CzWeiXinBean> call, Response<CzWeiXinBean> response) {
                if (response.body()!=null){
                    if ("1".equals(response.body().getResult())){
                        // The same server-supplied app id is used to create the API object, to
                        // register it, and in the PayReq.
                        api = WXAPIFactory.createWXAPI(ChongZhiActivity.this, response.body().getAppid(), false);
                        WXPayEntryActivity.appId = response.body().getAppid();
                        WXPayEntryActivity.number = response.body().getNumber();
                        api.registerApp(response.body().getAppid());
                        if (api != null) {
                            if (api.isWXAppInstalled()) {
                                // Every PayReq field, including the signature, is copied unchanged
                                // from the server response, so no signing happens on the device.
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
                        }
                    }else{
                        showToastMessage(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<CzWeiXinBean> call, Throwable t) {
                showToastMessage("网络异常");
            }
        });
    }


    /**
     * Returns all seven amount options to the grey style, then hides and clears the custom field
     * and empties jine. Callers highlight one option afterwards.
     */
    public void reset() {
        money_100.setTextColor(getResources().getColor(R.color.liuwu));
        money_100.setBackground(getResources().getDrawable(R.drawable.chongzhi_gray));
        money_200.setTextColor(getResources().getColor(R.color.liuwu));
        money_200.setBackground(getResources().getDrawable(R.drawable.chongzhi_gray));
        money_300.setTextColor(getResources().getColor(R.color.liuwu));
        money_300.setBackground(getResources().getDrawable(R.drawable.chongzhi_gray));
        money_500.setTextColor(getResources().getColor(R.color.liuwu));
        money_500.setBackground(getResources().getDrawable(R.drawable.chongzhi_gray));
        money_1000.setTextColor(getResources().getColor(R.color.liuwu));
        money_1000.setBackground(getResources().getDrawable(R.drawable.chongzhi_gray));
        money_2000.setTextColor(getResources().getColor(R.color.liuwu));
        money_2000.setBackground(getResources().getDrawable(R.drawable.chongzhi_gray));
        other.setTextColor(getResources().getColor(R.color.liuwu));
        other.setBackground(getResources().getDrawable(R.drawable.chongzhi_gray));
        money.setVisibility(View.INVISIBLE);
        text.setVisibility(View.INVISIBLE);
        money.getEditableText().clear();
        jine = "";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the text from the view rather than from s; both hold the same text. No parsing or
        // validation happens here, so the text is sent to the server as typed.
        jine = money.getText().toString();
    }
    /**
     * Created with the no-argument constructor while the activity is being built. It is therefore
     * bound to the main thread's looper, and handleMessage runs there, where it can show toasts
     * and start activities.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 向服务端查询该笔订单的充值结果
                        HttpUtil.getService.getPay(number).enqueue(new retrofit2.Callback<CzSuccessBean>() {
                            @Override
                            public void onResponse(Call<CzSuccessBean> call, Response<CzSuccessBean> response) {
                                if (response.body()!=null){
                                    if ("1".equals(response.body().getResult())){
                                        Intent intent = new Intent(ChongZhiActivity.this,ChongZhiSuccessActivity.class);
                                        intent.putExtra("money",response.body().getMoney());
                                        intent.putExtra("freeMoney",response.body().getFreeMoney());
                                        startActivity(intent);
                                        finish();
                                    }else{
                                        Intent intent = new Intent(ChongZhiActivity.this,ChongZhiFailActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }else{
                                    Intent intent = new Intent(ChongZhiActivity.this,ChongZhiFailActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                            @Override
                            public void onFailure(Call<CzSuccessBean> call, Throwable t) {
                                Intent intent = new Intent(ChongZhiActivity.this,ChongZhiFailActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });

                    } else {
                        // 状态码 6001 时留在当前页面
                        if (!TextUtils.equals(resultStatus, "6001")) {
                            // Any other status opens the failure screen directly, without asking
                            // the server about the order.
                            Intent intent = new Intent(ChongZhiActivity.this,ChongZhiFailActivity.class);
                            startActivity(intent);
                            finish();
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
                        Toast.makeText(ChongZhiActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(ChongZhiActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Runs the payment on a new thread because PayTask.payV2 blocks until the user leaves the
     * Alipay flow. orderInfo must already hold the server's order string when this is called.
     */
    public void payV2() {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ChongZhiActivity.this);
                // The true argument asks the SDK to show its loading indicator while it works.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Hands the result to the main thread; the payment branch of handleMessage runs
                // there after this worker thread has finished its part.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
