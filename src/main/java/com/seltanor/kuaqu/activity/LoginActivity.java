/*
 * Logs a user in either with a phone number and an SMS code, or with a name and a password, and
 * the flag field decides which inputs the login button reads. Either path that succeeds stores the
 * username and an iflogin value of "1" in shared preferences and records a login event. It then
 * leaves based on the "type" extra, while a failed reply stores "2". Requesting an SMS code starts
 * a background thread that counts down from 60 and posts each tick to a main-thread handler that
 * relabels the resend button; count, counting and alive are shared between them. Registration is
 * opened for request code 8, and its result either closes this screen or switches it to password
 * mode.
 */
package com.seltanor.kuaqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.roger.catloadinglibrary.CatLoadingView;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.app.App;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.Loginbean;
import com.seltanor.kuaqu.response.SmsBean;
import com.seltanor.kuaqu.util.SharedPreferencesUtil;
import com.seltanor.kuaqu.util.UmengEventUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView register;
    private EditText username;
    private EditText password;
    private TextView login;
    private String name;
    private String pwd;
    private CatLoadingView loadingView;
    /**
     * Read from the "type" extra and -1 when it is absent; it picks where a successful login goes
     * and is passed on to RegisterActivity.
     */
    private int type = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private TextView sms_pwd_login;
    private RelativeLayout login_sms_liner;
    private RelativeLayout login_pwd_liner;
    private EditText sms_sms_edit;
    private TextView tv_sms_login;
    private TextView zhaohui;
    private TextView register_getsms;
    /**
     * Seconds left on the resend button: the SMS callback sets it to 60, the countdown thread
     * lowers it, and the handler displays it.
     */
    private int count;
    /** True from the start of the countdown until the handler shows its zero. */
    private boolean counting;
    // 1: SMS code login, 2: password login
    private int flag = 1;
    private TextView sms_register;
    private TextView fuwu;

    private void initView() {


        zhaohui = (TextView) findViewById(R.id.zhaohui);
        zhaohui.setOnClickListener(this);

        loadingView = new CatLoadingView();
        username = (EditText) findViewById(R.id.login_username);
        password = (EditText) findViewById(R.id.login_password);
        login = (TextView) findViewById(R.id.login_login);
        register = (TextView) findViewById(R.id.login_register);
        tv_sms_login = (TextView) findViewById(R.id.tv_sms_login);
        sms_register = (TextView) findViewById(R.id.sms_register);
        sms_sms_edit = (EditText) findViewById(R.id.sms_sms_edit);
        sms_pwd_login = (TextView) findViewById(R.id.sms_pwd_login);
        register_getsms = (TextView) findViewById(R.id.register_getsms);
        login_sms_liner = (RelativeLayout) findViewById(R.id.login_sms_liner);
        login_pwd_liner = (RelativeLayout) findViewById(R.id.login_pwd_liner);
        fuwu = (TextView) findViewById(R.id.fuwu);
        type = getIntent().getIntExtra("type",-1);
        register.setOnClickListener(this);
        login.setOnClickListener(this);
        tv_sms_login.setOnClickListener(this);
        sms_register.setOnClickListener(this);
        fuwu.setOnClickListener(this);
        sms_pwd_login.setOnClickListener(this);
        register_getsms.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switches to SMS mode by showing the code input block and the link to password mode
            // and hiding the other two.
            case R.id.tv_sms_login:
                flag = 1;
                tv_sms_login.setVisibility(View.GONE);
                sms_pwd_login.setVisibility(View.VISIBLE);
                login_pwd_liner.setVisibility(View.GONE);
                login_sms_liner.setVisibility(View.VISIBLE);

                break;
            // Switches to password mode, the mirror of the case above.
            case R.id.sms_pwd_login:
                flag = 2;
                tv_sms_login.setVisibility(View.VISIBLE);
                sms_pwd_login.setVisibility(View.GONE);
                login_pwd_liner.setVisibility(View.VISIBLE);
                login_sms_liner.setVisibility(View.GONE);

                break;
            case R.id.register_getsms:
                setSmsInfo();
                break;
            case R.id.login_login:
                // SMS mode only checks that both fields are filled; unlike password mode, it shows
                // no loading view.
                if (flag == 1) {
                    if (isEmpty(username.getText().toString())) {
                        showToastMessage("请输入手机号");
                        return;
                    }
                    if (isEmpty(sms_sms_edit.getText().toString())){
                        showToastMessage("请输入验证码");
                        return;
                    }

                    String usernames = username.getText().toString();
                    String code = sms_sms_edit.getText().toString();
                    // The client id stored in preferences under App.clientId is sent with the
                    // login.
                    String clientId = SharedPreferencesUtil.getString(App.getInstance(),App.clientId);

                    HttpUtil.getService.smsLogin(usernames,clientId,code).enqueue(new Callback<Loginbean>() {
                        @Override
                        public void onResponse(Call<Loginbean> call, Response<Loginbean> response) {
                            // A null body and a non-"1" result both store iflogin "2", but only a
                            // present body shows its message.
                            if (response.body() != null && response.body().getResult().equals("1")) {
                                // The phone number is read from the field again when the reply
                                // arrives, not kept from when the request was sent.
                                SharedPreferencesUtil.put(App.getInstance(), App.username, username.getText().toString());
                                SharedPreferencesUtil.put(App.getInstance(), App.iflogin, "1");

                                UmengEventUtils.toLoginClick(LoginActivity.this, username.getText().toString());
                                // Type 1 returns result code 4097 to the caller, type 2 just
                                // closes, and any other type opens MainActivity at page "0" with
                                // CLEAR_TOP.
                                if(type == 1){
                                    setResult(4097);
                                    finish();
                                }else if(type == 2){
                                    finish();
                                }else {
                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    intent.putExtra("page", "0");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                SharedPreferencesUtil.put(App.getInstance(), App.iflogin, "2");
                                if (response.body() != null) {
                                    showToastMessage(response.body().getMsg());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Loginbean> call, Throwable t) {

                            showToastMessage("请求接口失败");
                        }
                    });


                } else if (flag == 2) {
                    // The name and password are copied into fields when the button is tapped, so
                    // the reply stores the name that was actually sent.
                    name = username.getText().toString();
                    pwd = password.getText().toString();
                    if (!isEmpty(name) && !isEmpty(pwd)) {

                        // Shown only on this path and dismissed in both the success and failure
                        // callbacks.
                        loadingView.show(getSupportFragmentManager(), "");

                        HttpUtil.getService.Login(name, pwd,
                                SharedPreferencesUtil.getString(App.getInstance(), App.clientId)).enqueue(new Callback<Loginbean>() {
                            @Override
                            public void onResponse(Call<Loginbean> call, Response<Loginbean> response) {
                                loadingView.dismiss();
                                if (response.body() != null && response.body().getResult().equals("1")) {
                                    SharedPreferencesUtil.put(App.getInstance(), App.username, name);
                                    SharedPreferencesUtil.put(App.getInstance(), App.iflogin, "1");
                                    UmengEventUtils.toLoginClick(LoginActivity.this, name);
                                    if(type == 1){
                                        setResult(4097);
                                        finish();
                                    }else if (type == 2){
                                        finish();
                                    }else {
                                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                        intent.putExtra("page", "0");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finish();
                                    }

                                } else {
                                    SharedPreferencesUtil.put(App.getInstance(), App.iflogin, "2");
                                    if (response.body() != null) {
                                        showToastMessage(response.body().getMsg());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Loginbean> call, Throwable t) {
                                loadingView.dismiss();
                                showToastMessage("请求接口失败");
                            }
                        });
                    } else {
                        showToastMessage("请输入正确的用户名密码");
                        return;
                    }

                }


                break;
            case R.id.login_register:
                // Request code 8 is handled in onActivityResult, where 4097 closes this screen and
                // RegisterActivity.Code switches it to password mode.
                Intent intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("type", type);
                startActivityForResult(intent, 8);
                break;

            case R.id.zhaohui:

                // Opening password recovery also closes this screen.
                Intent intent2 = new Intent(this, ZhaoHuiPwdActivity.class);
                startActivity(intent2);
                finish();
                break;
            case R.id.sms_register:

                Intent intent3 = new Intent(this, RegisterActivity.class);
                intent3.putExtra("type", type);
                startActivityForResult(intent3, 8);
                break;

            case R.id.fuwu:

                Intent intent4 = new Intent(this, FuWuActivity.class);
                startActivity(intent4);
                break;
        }
    }


    @Override
    public void onBack(View view) {

        // If the screen was started with a "flag" extra, going back opens MainActivity with an int
        // page of 0 and CLEAR_TOP instead of just closing.
        if (getIntent().getStringExtra("flag") != null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("page", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            finish();
        }

    }

    @Override
    public void onBackPressed() {

        // Unlike onBack, this branch starts MainActivity without finishing this screen.
        if (getIntent().getStringExtra("flag") != null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("page", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            finish();
        }

    }

    private void setSmsInfo() {
        // A code is requested only for a number that is filled in and passes
        // RegisterActivity.isMobileNO; otherwise the user gets a toast and nothing is sent.
        if (isEmpty(username.getText().toString())) {
            showToastMessage("请输入手机号");
            return;
        } else if (!RegisterActivity.isMobileNO(username.getText().toString())) {
            showToastMessage("手机号码格式不正确");
        } else {
            HttpUtil.getService.getSms(username.getText().toString(),
                    "").enqueue(new Callback<SmsBean>() {
                @Override
                public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                    if (response.body() == null) {
                        showToastMessage("网络连接错误");
                        return;
                    }

                    if ("1".equals(response.body().getResult())) {
                        // The button stays unclickable until the handler sees the count reach
                        // zero.
                        register_getsms.setClickable(false);
                        showToastMessage(response.body().getMsg());
                        // Example: starting at 60, the thread shows 59 at once and then one less
                        // each second, reaching 0 after 59 seconds; a reply that arrives mid-run
                        // moves the running count back to 60.
                        count = 60;
                        // A second reply (two taps before the first came back) only restarts the
                        // count of the one running countdown.
                        if (!counting) {
                            counting = true;
                            new Thread(runnableCountDown).start();
                        }
                    } else {
                        showToastMessage(response.body().getMsg());
                    }

                }

                @Override
                public void onFailure(Call<SmsBean> call, Throwable t) {

                    showToastMessage("网络连接错误");
                }
            });
        }
    }


    // Counts down once per second, posting each tick to the handler; an interrupt stops it
    Runnable runnableCountDown = new Runnable() {
        @Override
        public void run() {
            try {
                // Lowers the count before each post, so the handler sees 59 down to 0, and stops
                // right after posting 0 without sleeping again.
                while (true) {
                    count--;
                    handler.sendEmptyMessage(0);
                    if (count == 0) {
                        break;
                    }
                    // The sleep runs on the background thread; only the handler touches the views.
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Set to false in onDestroy so the handler stops resetting the button once the screen is gone.
     */
    private boolean alive = true;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        alive = false;
    }

    /**
     * Created while the activity is being built on the main thread, so handleMessage runs on that
     * thread and may change views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Updated on every tick, including zero; at zero the text is then replaced by the
            // resend prompt.
            register_getsms.setText(count + "s重新发送");
            if (count == 0 && alive) {
                // counting is cleared only here, so a new SMS request starts a new thread only
                // after a countdown has finished.
                counting = false;
                register_getsms.setClickable(true);
                register_getsms.setText("点击重新发送");
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 4097 result from registration passes 4097 back when type is 1 and then closes this
        // screen, just as a successful login does.
        if (resultCode == 4097){
            switch (requestCode){
                case 8:
                    if(type == 1){
                        setResult(4097);
                    }
                    finish();
                    break;
            }
        }
        // This check is separate from the one above; RegisterActivity.Code puts the screen into
        // password mode, the same as tapping sms_pwd_login.
        if (requestCode == 8 && resultCode == RegisterActivity.Code){
            flag = 2;
            tv_sms_login.setVisibility(View.VISIBLE);
            sms_pwd_login.setVisibility(View.GONE);
            login_pwd_liner.setVisibility(View.VISIBLE);
            login_sms_liner.setVisibility(View.GONE);
        }
    }
}
