/*
 * Lets the user buy a card by paying a chosen amount through Alipay or WeChat, using the verified
 * name and ID number shown on screen. initData loads the verification state and an offer list into
 * the adapter, and onActivityResult refills the name and ID when the certification or real-name
 * screens return. The amount is kept in jine and the channel in type, and both payment requests
 * send jine with the displayed name and ID. Alipay returns an order string that payV2 runs on a
 * background thread before mHandler confirms it with getPay(number). WeChat copies the app id and
 * order number into static fields of WXPayEntryActivity before sending the request.
 */
package com.seltanor.kuaqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.seltanor.kuaqu.adapter.BanKaAdapter;
import com.seltanor.kuaqu.fragment.Fragment_mine;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.BanKaBean;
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

public class BanCardActivity extends BaseActivity implements View.OnClickListener,TextWatcher{
    private IWXAPI api;
    private TextView torenzheng;
    private TextView id;
    private TextView name;
    private View renzheng;
    private View noRenzheng;
    private RecyclerView rec;
    private TextView yh;
    private BanKaAdapter adapter;
    private TextView money_100;
    private TextView money_200;
    private TextView money_300;
    private TextView money_500;
    private TextView money_1000;
    private TextView money_2000;
    private EditText money;
    private View alipay;
    private View weixinpay;
    private ImageView ali_select;
    private ImageView weixin_select;
    /**
     * Channel choice: 0 until the user picks one, 1 after tapping alipay, 2 after tapping
     * weixinpay; any other value makes the confirm button ask for a choice.
     */
    private int type;
    private TextView sure;
    /**
     * Signed order string from bankaAlipay, written on the main thread before payV2 starts and
     * read by its background thread.
     */
    private String orderInfo;
    /**
     * Order number from bankaAlipay, sent back through getPay once the Alipay SDK reports status
     * 9000.
     */
    private String number;
    /**
     * Amount sent to both payment requests; set by a preset button, overwritten by typing, and
     * cleared to "" by reset. It is null until one of these runs.
     */
    private String jine;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ban_card);
        initView();
        initData();
    }
    private void initData(){
        HttpUtil.getService.banCard().enqueue(new Callback<BanKaBean>() {
            @Override
            public void onResponse(Call<BanKaBean> call, Response<BanKaBean> response) {
                if(response.body()!=null){
                    if ("1".equals(response.body().getResult())) {
                        // The verified view is shown only when both card and name are non-null and
                        // non-empty; if either is missing, the prompt to certify is shown instead.
                        if(response.body().getCard()!=null&&!response.body().getCard().equals("")&&response.body().getName()!=null&&!response.body().getName().equals("")){
                            renzheng.setVisibility(View.VISIBLE);
                            noRenzheng.setVisibility(View.GONE);
                            id.setText(response.body().getCard());
                            name.setText(response.body().getName());
                        }else {
                            renzheng.setVisibility(View.GONE);
                            noRenzheng.setVisibility(View.VISIBLE);
                        }
                        // The offer label is hidden when the list is null or has no entries;
                        // otherwise the adapter gets the list and redraws.
                        if(response.body().getCzYh()==null||response.body().getCzYh().size()==0){
                            yh.setVisibility(View.GONE);
                        }else {
                            yh.setVisibility(View.VISIBLE);
                            adapter.setList(response.body().getCzYh());
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        showToastMessage(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<BanKaBean> call, Throwable t) {
                showToastMessage("网络异常");
            }
        });
    }
    public void weixin() {
        // The static banka marker is set before the request is sent; appId and number are copied
        // from the response below.
        WXPayEntryActivity.banka = "banka";
        HttpUtil.getService.bankaWeiXin(jine, name.getText().toString(), id.getText().toString()).enqueue(new Callback<CzWeiXinBean>() {
            @Override
            public void onResponse(Call<CzWeiXinBean> call, Response<CzWeiXinBean> response) {
                if (response.body() != null) {
                    if ("1".equals(response.body().getResult())) {
                        api = WXAPIFactory.createWXAPI(BanCardActivity.this, response.body().getAppid(), false);
                        WXPayEntryActivity.appId = response.body().getAppid();
                        WXPayEntryActivity.number = response.body().getNumber();
                        api.registerApp(response.body().getAppid());
                        if (api == null) {
                        } else if (api.isWXAppInstalled()) {
                            PayReq req = new PayReq();
                            req.appId = response.body().getAppid();
                            req.partnerId = response.body().getPartnerid();
                            req.prepayId = response.body().getPrepayid();
                            req.packageValue = response.body().getPackageAndroid();
                            req.nonceStr = response.body().getNoncestr();
                            req.timeStamp = response.body().getTimestamp();
                            req.sign = response.body().getSign();
                            api.sendReq(req);
                            // The activity closes right after sendReq, so this screen never sees
                            // the payment outcome.
                            finish();
                        }
                    } else {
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
    private void initView(){
        torenzheng= (TextView) findViewById(R.id.torenzheng);
        torenzheng.setOnClickListener(this);
        id= (TextView) findViewById(R.id.id);
        name= (TextView) findViewById(R.id.name);
        yh= (TextView) findViewById(R.id.yh);
        renzheng=findViewById(R.id.renzheng);
        renzheng.setOnClickListener(this);
        noRenzheng=findViewById(R.id.no_renzheng);
        adapter=new BanKaAdapter(this);
        rec= (RecyclerView) findViewById(R.id.rec);
        rec.setLayoutManager(new LinearLayoutManager(this));
        rec.setAdapter(adapter);
        money_100= (TextView) findViewById(R.id.money_100);
        money_100.setOnClickListener(this);
        money_200= (TextView) findViewById(R.id.money_200);
        money_200.setOnClickListener(this);
        money_300= (TextView) findViewById(R.id.money_300);
        money_300.setOnClickListener(this);
        money_500= (TextView) findViewById(R.id.money_500);
        money_500.setOnClickListener(this);
        money_1000= (TextView) findViewById(R.id.money_1000);
        money_1000.setOnClickListener(this);
        money_2000= (TextView) findViewById(R.id.money_2000);
        money_2000.setOnClickListener(this);
        money= (EditText) findViewById(R.id.money);
        // Tapping the amount field runs reset, clearing any preset highlight and the typed text.
        money.setOnClickListener(this);
        // Typing is tracked through this class's own TextWatcher methods, of which only
        // afterTextChanged does work.
        money.addTextChangedListener(this);
        alipay=findViewById(R.id.alipay);
        alipay.setOnClickListener(this);
        weixinpay=findViewById(R.id.weixinpay);
        weixinpay.setOnClickListener(this);
        ali_select= (ImageView) findViewById(R.id.ali_select);
        weixin_select= (ImageView) findViewById(R.id.weixin_select);
        sure= (TextView) findViewById(R.id.sure);
        sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sure:
                if(type==1){
                    HttpUtil.getService.bankaAlipay(jine,name.getText().toString(),id.getText().toString()).enqueue(new Callback<CzAlipayBean>() {
                        @Override
                        public void onResponse(Call<CzAlipayBean> call, Response<CzAlipayBean> response) {
                            if(response.body()!=null){
                                if ("1".equals(response.body().getResult())) {
                                    orderInfo= response.body().getOrderString();
                                    number=response.body().getNumber();
                                    // payV2 starts only when the server sent back a non-empty
                                    // order string.
                                    if (!isEmpty(orderInfo)) {
                                        payV2();
                                    }
                                } else {
                                    showToastMessage(response.body().getMsg());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<CzAlipayBean> call, Throwable t) {

                        }
                    });
                }else if(type==2){
                    // The WeChat path checks for the WeChat app first and only then asks the
                    // server for a prepay order.
                    if(AnZhuangCheck.isWeixinAvilible(this)){
                        weixin();
                    }else {
                        showToastMessage("没有安装微信");
                    }
                }else {
                    showToastMessage("请选择支付方式");
                }
                break;
            case R.id.torenzheng:
                // Request code 5 pairs with result code 5 in onActivityResult, which also switches
                // to the verified view.
                Intent intent1=new Intent(this,CertificationActivity.class);
                intent1.putExtra("torenzheng","torenzheng");
                intent1.putExtra("type",1);
                startActivityForResult(intent1,5);
                break;
            case R.id.renzheng:
                // Request code 1 pairs with result code 2 in onActivityResult, which only
                // refreshes the name and ID texts.
                Intent intent=new Intent(this, RealNameManagerActivity.class);
                intent.putExtra("click","ok");
                startActivityForResult(intent,1);
                break;
            case R.id.money_100:
                // reset comes first: clearing the field fires afterTextChanged and blanks jine, so
                // the preset value must be assigned after it, or it would be lost.
                reset();
                money_100.setTextColor(getResources().getColor(R.color.white));
                money_100.setBackground(getResources().getDrawable(R.drawable.chongzhi_red));
                jine="100";
                break;
            case R.id.money_200:
                reset();
                money_200.setTextColor(getResources().getColor(R.color.white));
                money_200.setBackground(getResources().getDrawable(R.drawable.chongzhi_red));
                jine="200";
                break;
            case R.id.money_300:
                reset();
                money_300.setTextColor(getResources().getColor(R.color.white));
                money_300.setBackground(getResources().getDrawable(R.drawable.chongzhi_red));
                jine="300";
                break;
            case R.id.money_500:
                reset();
                money_500.setTextColor(getResources().getColor(R.color.white));
                money_500.setBackground(getResources().getDrawable(R.drawable.chongzhi_red));
                jine="500";
                break;
            case R.id.money_1000:
                reset();
                money_1000.setTextColor(getResources().getColor(R.color.white));
                money_1000.setBackground(getResources().getDrawable(R.drawable.chongzhi_red));
                jine="1000";
                break;
            case R.id.money_2000:
                reset();
                money_2000.setTextColor(getResources().getColor(R.color.white));
                money_2000.setBackground(getResources().getDrawable(R.drawable.chongzhi_red));
                jine="2000";
                break;
            case R.id.money:
                reset();
                break;
            case R.id.alipay:
                type=1;
                ali_select.setImageResource(R.mipmap.pay_select);
                weixin_select.setImageResource(R.mipmap.pay_no_select);
                break;
            case R.id.weixinpay:
                type=2;
                ali_select.setImageResource(R.mipmap.pay_no_select);
                weixin_select.setImageResource(R.mipmap.pay_select);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs a matching request and result code and non-null data; any other return
        // leaves the screen unchanged.
        if(requestCode==1&&resultCode==2&&data!=null){
            name.setText(data.getStringExtra("name"));
            id.setText(data.getStringExtra("card"));
        }else if(requestCode==5&&resultCode==5&&data!=null){
            name.setText(data.getStringExtra("name"));
            id.setText(data.getStringExtra("card"));
            noRenzheng.setVisibility(View.GONE);
            renzheng.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit stores the whole current text, e.g. typing "1", "5", "0" leaves jine as "150";
        // clearing the field through reset gives "".
        jine=money.getText().toString();
    }
    /**
     * Puts all six preset buttons back to the gray style and empties both the typed amount and
     * jine, leaving no amount selected.
     */
    public  void reset(){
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
        // Clearing the editable already triggers afterTextChanged, which writes "" into jine; the
        // next line sets it explicitly as well.
        money.getEditableText().clear();
        jine="";
    }
    public static final String APPID = "YOUR_ALIPAY_APPID";
    /**
     * The what codes tell mHandler whether msg.obj holds a payment result or an authorisation
     * result map.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread, with true
     * asking the SDK to show its loading indicator. The result map is handed to mHandler so that
     * the toasts and the network call run on the thread that owns the handler.
     */
    public void payV2() {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(BanCardActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created with the no-argument constructor while the activity object is built, so it is bound
     * to the looper of the thread that creates the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // SDK success alone is not final: the server must confirm the order number
                        // with result "1" before the VIP screen opens and the static whetherCard
                        // flag is set.
                        HttpUtil.getService.getPay(number).enqueue(new retrofit2.Callback<CzSuccessBean>() {
                            @Override
                            public void onResponse(Call<CzSuccessBean> call, Response<CzSuccessBean> response) {
                                if(response.body()!=null){
                                    if("1".equals(response.body().getResult())){
                                        Intent intent=new Intent(BanCardActivity.this, VipCenterActivity.class);
                                        intent.putExtra("whetherCard","1");
                                        // The static flag is set to "1" together with the intent
                                        // extra, so code that reads whetherCard sees the purchase
                                        // without receiving this intent.
                                        Fragment_mine.whetherCard="1";
                                        startActivity(intent);
                                    }else {
                                        showToastMessage("办理失败");
                                    }
                                }else {
                                    showToastMessage("办理失败");
                                }
                            }

                            @Override
                            public void onFailure(Call<CzSuccessBean> call, Throwable t) {
                                showToastMessage("办理失败");
                            }
                        });
                    } else {
                        showToastMessage("办理失败");
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(BanCardActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(BanCardActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

}
