/*
 * Lets a signed-in user set a new password with an SMS code sent to the phone number stored in
 * shared preferences. Two text watchers keep the submit button highlighted and clickable only
 * while both the code and password fields hold text. Tapping the send link requests a code. On
 * success, a background thread counts down from 60 and posts a message to the Handler each second;
 * the Handler rewrites the link label on the main thread and re-enables the link at zero.
 * Submitting sends the code and new password, and on success opens the login screen and finishes
 * this one.
 */
package com.seltanor.kuaqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.app.App;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.SmsBean;
import com.seltanor.kuaqu.util.SharedPreferencesUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private boolean alive;
    private TextView change;
    private String phonenum;
    private int tag = 1;
    private TextView sms;
    private EditText password;
    private EditText code;
    private ImageView see;
    /**
     * True while the password is masked, so the next tap on the eye icon reveals it; each tap
     * flips it.
     */
    private boolean flag = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initData();
    }

    private void initData() {
        sms = (TextView) findViewById(R.id.change_getsms);
        sms.setText(Html.fromHtml("<u>发送验证码</u>"));
        sms.setOnClickListener(this);

        // Read once at startup; this is the number the send-code request targets.
        phonenum = SharedPreferencesUtil.getString(App.getInstance(), App.username);

        code = (EditText) findViewById(R.id.change_checkview_edit);
        // The watcher uses password and change, which are assigned further down; that works only
        // because afterTextChanged fires on user typing, after initData has returned.
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the button only when both fields are non-empty: code "1234" with
                // password "" gives the grey, unclickable style.
                if (password.getText() != null && !password.getText().toString().equals("") &&
                        code.getText() != null && !code.getText().toString().equals("")) {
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
        // Same rule as the code field's watcher, so editing either field re-evaluates the button
        // state.
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (password.getText() != null && !password.getText().toString().equals("") &&
                        code.getText() != null && !code.getText().toString().equals("")) {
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
        // Must come after setOnClickListener, because setting a click listener makes the view
        // clickable again.
        change.setClickable(false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_getsms:
                HttpUtil.getService.getSms(phonenum, "")
                        .enqueue(new Callback<SmsBean>() {
                            @Override
                            public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                                if (response.body() == null) {
                                    return;
                                }
                                // A result of "1" means the code was sent; any other result shows
                                // the server's message.
                                if ("1".equals(response.body().getResult())) {
                                    showToastMessage("发送成功");
                                    // The link stays disabled for the whole countdown, which
                                    // blocks a second request until the Handler re-enables it at
                                    // zero.
                                    sms.setClickable(false);
                                    // Set before the thread starts, so the first tick decrements
                                    // it to 59.
                                    count = 60;
                                    // A second reply (two taps before the first came back) only
                                    // restarts the count of the one running countdown.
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
                    flag = !flag;
                    see.setImageResource(R.mipmap.eye_open);
                    // The visible-password variation shows the characters as plain text.
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // Keeps the cursor at the end of the text after the input type change.
                    password.setSelection(password.getText().length());
                } else {
                    flag = !flag;
                    see.setImageResource(R.mipmap.eye_close);
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    password.setSelection(password.getText().length());
                }
                break;
            case R.id.change_change:
                // Both values are sent exactly as typed, with no length or format checks here.
                HttpUtil.getService.changePassword(code.getText().toString(), password.getText().toString())
                        .enqueue(new Callback<SmsBean>() {
                            @Override
                            public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                                if (response.body() == null) {
                                    return;
                                }
                                if ("1".equals(response.body().getResult())) {
                                    // Finishing after starting the login screen means Back does
                                    // not return to this form.
                                    Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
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

    /**
     * Shared between the countdown thread, which decrements it, and the Handler, which reads it on
     * the main thread to build the label.
     */
    private int count;
    /** True from the start of the countdown until the handler shows its zero. */
    private boolean counting;
    Runnable runnableCountDown = new Runnable() {
        @Override
        public void run() {
            try {
                while (true) {
                    // Decrement comes before the message, so the run from 60 goes 59, 58, … 0,
                    // sending 60 messages about one second apart and returning right after the
                    // message for 0.
                    count--;
                    handler.sendEmptyMessage(0);
                    if (count == 0) {
                        return;
                    }
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Created as a field during construction on the main thread, so handleMessage runs there and
     * may update the views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The label shows the remaining seconds, e.g. "59s" followed by the resend text.
            sms.setText(count + "s重新发送");
            // At zero the link becomes tappable again and gets its underlined retry label.
            if (count == 0) {
                counting = false;
                sms.setClickable(true);
                sms.setText(Html.fromHtml("<u>重新获取</u>"));
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        alive = false;
    }
}
