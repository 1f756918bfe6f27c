/*
 * Registers a new account by phone number in two server steps, a verification-code request and
 * then a registration request, each sent with Retrofit's enqueue. After a successful code reply, a
 * background thread counts down from 60 once a second and posts each step to a Handler, which
 * updates the send button and makes it clickable again at zero. After a successful registration,
 * the phone number and a logged-in flag are stored and a real-name dialog appears that cannot be
 * dismissed. Submitting or skipping that dialog either returns result 4097 to the caller, when the
 * launching intent's "type" extra is 1 or 2, or opens MainActivity. The fields count, counting and
 * alive are shared by the network callback, the countdown thread and the handler.
 */
package com.seltanor.kuaqu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.app.App;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.SmsBean;
import com.seltanor.kuaqu.util.ScreenUtils;
import com.seltanor.kuaqu.util.SharedPreferencesUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 注册页面
 */

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result code set when the login link is tapped; finish() then returns it with an empty intent
     * to the activity that started this one for a result.
     */
    public static final int Code = 4353;
    private EditText invite,username, password, code;
    private TextView fuwu, getSms, register, tv_login;
    private ImageView seePassword;
    private String usernameStr, passwordStr;

    /**
     * Cleared in onDestroy; the handler makes the send button clickable again at zero only while
     * this is still true.
     */
    private boolean alive = true;
    /**
     * Seconds left on the resend countdown: a successful code reply sets it to 60, the countdown
     * thread decrements it, and the handler reads it for the button text.
     */
    private int count;
    /** True from the start of the countdown until the handler shows its zero. */
    private boolean counting;
    /**
     * Read from the optional invite field at registration and sent as is, so an empty field sends
     * an empty string.
     */
    private String inviteCode = "";

    /**
     * The launching intent's "type" extra, or -1 when it is absent; values 1 and 2 make the
     * dialog's exits return result 4097 instead of opening MainActivity.
     */
    private int type = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    private void initView() {
        invite = (EditText) findViewById(R.id.invite);
        fuwu = (TextView) findViewById(R.id.fuwu);
        fuwu.setOnClickListener(this);
        username = (EditText) findViewById(R.id.register_username);
        password = (EditText) findViewById(R.id.register_password);
        getSms = (TextView) findViewById(R.id.register_getsms);
        register = (TextView) findViewById(R.id.register_register);
        seePassword = (ImageView) findViewById(R.id.register_pass_help);
        code = (EditText) findViewById(R.id.register_checkview_edit);
        tv_login = (TextView) findViewById(R.id.tv_login);

        type = getIntent().getIntExtra("type", -1);
        register.setOnClickListener(this);
        getSms.setOnClickListener(this);
        seePassword.setOnClickListener(this);
        tv_login.setOnClickListener(this);

        // The span starts at index 5, so the four characters before the comma and the comma itself
        // keep the default colour, and everything from there to the end, including the trailing
        // '>', is orange.
        SpannableStringBuilder spannable = new SpannableStringBuilder("已有账号，去登录>");
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 5, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_login.setText(spannable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_getsms:{
                // Both checks run before any network call: first an empty number, then the format
                // check in isMobileNO. Each stops the tap with a toast.
                if (isEmpty(username.getText().toString())){
                    showToastMessage("请输入手机号");
                    return;
                }
                if (!isMobileNO(username.getText().toString())) {
                    showToastMessage("手机号码格式不正确");
                    return;
                }
                // Asks the server to send a code with the purpose "register". The button is
                // disabled only in the success branch of the reply.
                HttpUtil.getService.getSms(username.getText().toString(), "register")
                        .enqueue(new Callback<SmsBean>() {
                            @Override
                            public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                                // Retrofit leaves body() null for a non-success HTTP status, and
                                // the user sees the same connection-error toast as for a failed
                                // call.
                                if (response.body() == null) {
                                    showToastMessage("网络连接错误");
                                    return;
                                }
                                // Result "1" means success; any other result shows the server's
                                // message and leaves the button clickable.
                                if ("1".equals(response.body().getResult())) {
                                    getSms.setClickable(false);
                                    showToastMessage(response.body().getMsg());
                                    // The button stays unclickable until the handler sees count
                                    // reach zero.
                                    count = 60;
                                    // A second reply (two taps before the first came back) only
                                    // restarts the count of the one running countdown.
                                    if (!counting) {
                                        counting = true;
                                        new Thread(runnableCountDown).start();
                                    }
                                }else {
                                    showToastMessage(response.body().getMsg());
                                }
                            }

                            @Override
                            public void onFailure(Call<SmsBean> call, Throwable t) {
                                showToastMessage("网络连接错误");
                            }
                        });
                break;}
            // Opens FuWuActivity on top, leaving this screen on the back stack.
            case R.id.fuwu:
                Intent intent=new Intent(RegisterActivity.this,FuWuActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_login:
                // Setting Code before finish() returns it to the caller, which can then switch to
                // login.
                Intent intent1 = new Intent();
                setResult(Code, intent1);
                finish();
                break;
            case R.id.register_register:
                // The format, length and request use the trimmed values, but the emptiness check
                // below uses the untrimmed text. A number made only of spaces passes that check,
                // trims to "", and then fails isMobileNO.
                usernameStr = username.getText().toString().trim();
                passwordStr = password.getText().toString().trim();
                inviteCode = invite.getText().toString().trim();
                if (isEmpty(username.getText().toString()) || isEmpty(password.getText().toString()) || isEmpty(code.getText().toString())) {
                    showToastMessage("请输入正确信息");
                    return;
                }
                if (!isMobileNO(usernameStr)) {
                    showToastMessage("手机号码格式不正确");
                    return;
                }
                // Only a minimum of 6 trimmed characters is checked; for example "abc12" (5) is
                // rejected and "abc123" passes.
                if (passwordStr.length() < 6) {
                    showToastMessage("密码不能小于6位");
                    return;
                }
                // Sends the trimmed number and password, the client id stored in shared
                // preferences, the verification code as typed, and the invite code.
                HttpUtil.getService.register(usernameStr, passwordStr, SharedPreferencesUtil.getString(App.getInstance(), App.clientId), code.getText().toString(), inviteCode)
                        .enqueue(new Callback<SmsBean>() {
                            @Override
                            public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                                // A null body ends the callback with no message and no change to
                                // the screen.
                                if (response.body() == null) {
                                    return;
                                }
                                if ("1".equals(response.body().getResult())) {
                                    // On success the number is signed in to the analytics profile
                                    // and stored together with iflogin "1". This marks the user as
                                    // logged in before the real-name dialog appears.
                                    MobclickAgent.onProfileSignIn(usernameStr);
                                    SharedPreferencesUtil.put(App.getInstance(), App.username, usernameStr);
                                    SharedPreferencesUtil.put(App.getInstance(), App.iflogin, "1");
                                    showDialog();
                                }else {
                                    showToastMessage(response.body().getMsg());
                                }
                            }

                            @Override
                            public void onFailure(Call<SmsBean> call, Throwable t) {

                            }
                        });
                break;
            default:
                break;
        }
    }


    /**
     * Matches exactly 11 digits starting with 1. For example "1" followed by ten digits matches,
     * while a number starting with 2 or having only 10 digits does not. The pattern is compiled
     * again on each call.
     */
    public static final boolean isMobileNO(String mobiles) {
        Pattern p = Pattern.compile("^1[0-9]{10}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * Runs on its own thread. It decrements count, posts message 0 and stops right after posting
     * zero; otherwise it sleeps one second. Starting from 60, it posts 59 down to 0. If a new
     * reply resets count to 60 mid-run, this same loop carries on from there.
     */
    Runnable runnableCountDown = new Runnable() {
        @Override
        public void run() {
            try {
                do {
                    count--;
                    handler.sendEmptyMessage(0);
                    if (count == 0) {
                        break;
                    }
                    Thread.sleep(1000);
                } while (true);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that creates it, which is the main
     * thread when the activity is built, so the view updates run there. Each message sets the
     * label from count as it is when the message is handled, not when it was sent.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getSms.setText( count + "s重新发送");
            if (count == 0 && alive) {
                counting = false;
                getSms.setClickable(true);
                getSms.setText("点击重新发送");
            }
        }
    };

    /**
     * Builds a dialog with no title and full screen width that neither back nor an outside touch
     * can dismiss, so its two buttons are the only way out.
     */
    private void showDialog() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.register_inputid, null);
        final Dialog alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
        // The content is set on the window after show(), and the views are looked up only after
        // this, because findViewById searches the dialog's current content.
        alertDialog.getWindow().setContentView(layout);
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth(this);
        alertDialog.getWindow().setAttributes(params);
        // These locals shadow the activity's username and register fields; here they refer to the
        // dialog's name input, ID card input and submit button.
        final EditText username, idcard;
        TextView register;
        TextView skip;
        username = (EditText) alertDialog.findViewById(R.id.input_username);
        idcard = (EditText) alertDialog.findViewById(R.id.input_idcard);
        register = (TextView) alertDialog.findViewById(R.id.input_register);
        skip = (TextView) alertDialog.findViewById(R.id.input_skip);

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only non-emptiness is checked here; the name and ID number are sent as typed.
                if (isEmpty(username.getText().toString()) || isEmpty(idcard.getText().toString())) {
                    showToastMessage("请填写正确信息");
                }else {
                    HttpUtil.getService.realName(username.getText().toString(), idcard.getText().toString())
                            .enqueue(new Callback<SmsBean>() {
                                @Override
                                public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                                    if (response.body() == null) {
                                        return;
                                    }
                                    if ("1".equals(response.body().getResult())) {
                                        // Types 1 and 2 both finish with result 4097. Any other
                                        // type, including -1 when no extra was given, opens
                                        // MainActivity with App.FlagId set to 0 and then finishes.
                                        if (type == 1) {
                                            setResult(4097);
                                            finish();
                                        } else if (type == 2) {
                                            setResult(4097);
                                            finish();
                                        }else {
                                            Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                                            App.FlagId = 0;
                                            startActivity(intent);
                                            finish();
                                        }
                                    }else {
                                        showToastMessage(response.body().getMsg());
                                    }
                                }

                                @Override
                                public void onFailure(Call<SmsBean> call, Throwable t) {

                                }
                            });
                }
            }
        });
        // Skip takes the same exits as a successful real-name reply, without sending anything.
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    setResult(4097);
                    finish();
                }else if(type==2) {
                    setResult(4097);
                    finish();
                }
                else {
                    Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                    App.FlagId = 0;
                    startActivity(intent);
                    finish();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the handler no longer makes the button clickable at zero, but it still sets
        // the label on each tick until the thread reaches zero.
        alive = false;
    }
}
