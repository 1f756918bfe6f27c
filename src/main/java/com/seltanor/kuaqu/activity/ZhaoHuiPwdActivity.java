/*
 * Lets a user reset a password in two steps: request a verification SMS for the typed phone
 * number, then submit that number with the code and a new password, and go to login on success.
 * Three text watchers apply one shared rule, so the submit view is greyed and unclickable until
 * all three fields hold text. After a successful SMS request, a background thread counts down from
 * 60 and posts each tick to a main-thread Handler, which relabels the SMS view and re-enables it
 * at zero. Submit sends the number captured by the SMS step, not the current field text, so the
 * SMS step must run first.
 */
package com.seltanor.kuaqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.SmsBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ZhaoHuiPwdActivity extends BaseActivity implements View.OnClickListener{

    private TextView sms;
    private EditText tel;
    private EditText code;
    private EditText password;
    private ImageView see;
    private TextView change;
    private String phonenum;
    private int tag=1;
    /**
     * True while the password is masked; each eye click flips it, and the branch taken also picks
     * the icon and input type.
     */
    private boolean flag = true;
    /**
     * Seconds left before another SMS may be requested; the countdown thread writes it and the
     * handler reads it on the main thread.
     */
    private int count;
    /** True from the start of the countdown until the handler shows its zero. */
    private boolean counting;
    private boolean alive;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhao_hui_pwd);
        initData();

    }

    private void initData() {
        sms = (TextView) findViewById(R.id.change_getsms);
        sms.setOnClickListener(this);
        tel = (EditText) findViewById(R.id.tel);
        tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every field's watcher repeats this check, so editing any field re-evaluates all
                // three. Text is not trimmed, so a field holding only a space counts as filled.
                // The check reads change and password, which are assigned later in initData, but
                // watchers only fire once the user types.
                if (tel.getText()!=null&&!tel.getText().toString().equals("")&&
                        password.getText()!=null&&!password.getText().toString().equals("")&&
                        code.getText()!=null&&!code.getText().toString().equals("")){
                    change.setTextColor(getResources().getColor(R.color.white));
                    change.setBackground(getResources().getDrawable(R.color.change));
                    change.setClickable(true);
                } else {
                    change.setTextColor(getResources().getColor(R.color.csan));
                    change.setBackground(getResources().getDrawable(R.color.line));
                    change.setClickable(false);
                }
            }
        });
        code = (EditText) findViewById(R.id.change_checkview_edit);
        // Same enable rule as the tel watcher, so clearing the code greys submit out again.
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (tel.getText()!=null&&!tel.getText().toString().equals("")&&
                        password.getText()!=null&&!password.getText().toString().equals("")&&
                        code.getText()!=null&&!code.getText().toString().equals("")){
                    change.setTextColor(getResources().getColor(R.color.white));
                    change.setBackground(getResources().getDrawable(R.color.change));
                    change.setClickable(true);
                } else {
                    change.setTextColor(getResources().getColor(R.color.csan));
                    change.setBackground(getResources().getDrawable(R.color.line));
                    change.setClickable(false);
                }
            }
        });
        password = (EditText) findViewById(R.id.change_password);
        // Same enable rule again, run after each password edit.
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (tel.getText()!=null&&!tel.getText().toString().equals("")&&
                        password.getText()!=null&&!password.getText().toString().equals("")&&
                        code.getText()!=null&&!code.getText().toString().equals("")){
                    change.setTextColor(getResources().getColor(R.color.white));
                    change.setBackground(getResources().getDrawable(R.color.change));
                    change.setClickable(true);
                } else {
                    change.setTextColor(getResources().getColor(R.color.csan));
                    change.setBackground(getResources().getDrawable(R.color.line));
                    change.setClickable(false);
                }
            }
        });
        see = (ImageView) findViewById(R.id.register_pass_help);
        see.setTag("1");
        change = (TextView) findViewById(R.id.change_change);


        see.setOnClickListener(this);
        change.setOnClickListener(this);
        // Must follow setOnClickListener, which makes a view clickable; all fields start empty,
        // and the watchers only run on edits.
        change.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_getsms:
                // Trimmed and kept in a field because the submit request reuses this value rather
                // than re-reading tel.
                phonenum = tel.getText().toString().trim();
                HttpUtil.getService.getSms(phonenum,"")
                        .enqueue(new Callback<SmsBean>() {
                            @Override
                            public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                                if (response.body() == null) {
                                    return;
                                }
                                // Only the result "1" counts as sent. The SMS view is disabled and
                                // count set before the thread starts, so the first tick shows 59.
                                if ("1".equals(response.body().getResult())) {
                                    showToastMessage("发送成功");
                                    sms.setClickable(false);
                                    count =60;
                                    // Trace: count 60 drops to 59 with a redraw, then one second
                                    // of sleep per step, until it reaches 0 about 59 seconds later
                                    // and the thread ends. A second reply (two taps before the
                                    // first came back) only restarts the count of that one thread.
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
                            }
                        });
                break;
            case R.id.register_pass_help:
                if (flag) {
                    // The first click unmasks the password with the open-eye icon; the second
                    // click restores masking and the closed eye.
                    flag = flag ? false : true;// 修改标记
                    see.setImageResource(R.mipmap.eye_open);
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                else {
                    flag = flag ? false : true;// 修改标记
                    see.setImageResource(R.mipmap.eye_close);
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.change_change:
                // Code and password go as typed, without trimming; a failed call is ignored
                // silently.
                HttpUtil.getService.forgetpwd(phonenum,code.getText().toString(),password.getText().toString())
                        .enqueue(new Callback<SmsBean>() {
                            @Override
                            public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                                if (response.body() == null) {
                                    return;
                                }
                                if ("1".equals(response.body().getResult())) {
                                    // finish() removes this screen, so Back from login does not
                                    // return here.
                                    Intent intent = new Intent(ZhaoHuiPwdActivity.this,LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    showToastMessage(response.body().getMsg());
                                }
                            }

                            @Override
                            public void onFailure(Call<SmsBean> call, Throwable t) {
                            }
                        });

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        alive=false;
    }

    /**
     * Takes the text before the first ';', then the part after the first '='; for example,
     * "sid=abc; Path=/" gives "abc". A null or empty input returns "".
     */
    public static String getSessionCookie(String session) {
        return (!TextUtils.isEmpty(session)) ? session.split(";")[0].split("=")[1] : "";
    }

    /**
     * Decrements first, then posts an empty message; the handler reads the shared count rather
     * than any message data. The zero check sits before the sleep, so the last tick is not
     * followed by a wasted second.
     */
    Runnable runnableCountDown = new Runnable() {

        @Override
        public void run() {
            try {
                while (true) {
                    count--;
                    handler.sendEmptyMessage(0);
                    if (count == 0)
                        break;
                    Thread.sleep(1000);// 休眠1秒
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Created while the activity is built on the main thread, so handleMessage runs on the UI
     * thread, where views may be changed.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            sms.setText(count + "s重新发送");
            // At zero the countdown label is replaced with underlined text and the view becomes
            // clickable again, which allows a new SMS request.
            if (count == 0) {
                counting = false;
                sms.setClickable(true);
                sms.setText(Html.fromHtml("<u>重新获取</u>"));
            }
        }
    };
}
