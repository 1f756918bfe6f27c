/*
 * Verifies the user's identity so the payment password can be reset. The stored phone number is
 * shown, and the send button requests a code and starts a 60-second countdown: a background thread
 * posts each second to a Handler that relabels the button. Submit checks the code, the name and an
 * 18-character ID number, then sends the code with an MD5 digest built from the phone, code, a
 * fixed string, name and ID. On success it opens SetPayPwdActivity with type "3" and finishes. The
 * fields count, counting and alive are shared by the network callback, the thread and the handler.
 */
package com.seltanor.kuaqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.app.App;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.SmsBean;
import com.seltanor.kuaqu.util.AllCapTransformationMethod;
import com.seltanor.kuaqu.util.ChineseFilter;
import com.seltanor.kuaqu.util.MD5;
import com.seltanor.kuaqu.util.SharedPreferencesUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPayPwdActivity extends BaseActivity implements View.OnClickListener {

    private TextView tel, send, submit;
    private EditText code, name, id;
    private boolean alive = true;
    private int count;
    /** True from the start of the countdown until the handler shows its zero. */
    private boolean counting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pay_pwd);
        initView();
    }

    private void initView() {
        tel = (TextView) findViewById(R.id.tel);
        // The number shown is the username saved under App.username, and it is later the first
        // part of the digest input.
        tel.setText(SharedPreferencesUtil.getString(App.getInstance(), App.username));
        send = (TextView) findViewById(R.id.send);
        send.setOnClickListener(this);
        code = (EditText) findViewById(R.id.code);
        name = (EditText) findViewById(R.id.name);
        // setFilters replaces the whole filter array, so ChineseFilter becomes the name field's
        // only input filter, including in place of any filters set in the layout.
        name.setFilters(new InputFilter[]{new ChineseFilter()});
        id = (EditText) findViewById(R.id.id);
        // A transformation method changes only how text is drawn, so getText() still returns the
        // typed case. The check below therefore upper-cases the text before matching, while the
        // digest uses the text as typed.
        id.setTransformationMethod(new AllCapTransformationMethod());
        submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                // No phone number is passed with this request.
                HttpUtil.getService.resetPayPwdGetSms()
                        .enqueue(new Callback<SmsBean>() {
                            @Override
                            public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                                if (response.body() == null) {
                                    showToastMessage("网络连接错误");
                                    return;
                                }
                                if ("1".equals(response.body().getResult())) {
                                    send.setClickable(false);
                                    showToastMessage(response.body().getMsg());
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
                break;
            case R.id.submit:
                // Accepts 18 digits, or 17 digits followed by X. Because the text is upper-cased
                // first, 17 digits followed by "x" also match, while 17 digits alone do not.
                Pattern p = Pattern.compile("^(\\d{18}|\\d{17}X)$");
                Matcher m = p.matcher(id.getText().toString().toUpperCase());

                // The checks run in this order and only the first failure is shown, so the ID
                // format is checked only once all three fields are non-empty.
                if (isEmpty(code.getText().toString())) {
                    showToastMessage("验证码不能为空");
                }else if (isEmpty(name.getText().toString())) {
                    showToastMessage("姓名不能为空");
                }else if (isEmpty(id.getText().toString())) {
                    showToastMessage("身份证不能为空");
                }else if (!m.matches()){
                    showToastMessage("身份证格式不对");
                }else {
                    // The digest input joins, with no separators, the phone, the code, a fixed
                    // string literal, the name and the ID as typed. The server receives only the
                    // code and the digest.
                    String str = tel.getText().toString() + code.getText().toString() + "SALT_PLACEHOLDER" + name.getText().toString() + id.getText().toString();
                    String md5 = MD5.md5(str);
                    HttpUtil.getService.resetPayPwdById(code.getText().toString(), md5)
                            .enqueue(new Callback<SmsBean>() {
                                @Override
                                public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                                    if (response.body() != null) {
                                        if ("1".equals(response.body().getResult())) {
                                            // The same intent, with "type" set to "3", is set as
                                            // this activity's result with code 1 and also used to
                                            // start SetPayPwdActivity before finishing.
                                            Intent intent = new Intent(ResetPayPwdActivity.this, SetPayPwdActivity.class);
                                            intent.putExtra("type", "3");
                                            setResult(1, intent);
                                            startActivity(intent);
                                            finish();
                                        }else {
                                            showToastMessage(response.body().getMsg());
                                        }
                                    }else {
                                        // A null body here is reported as a server error, unlike
                                        // the send path, which shows a connection error.
                                        showToastMessage("服务器异常");
                                    }
                                }

                                @Override
                                public void onFailure(Call<SmsBean> call, Throwable t) {
                                    showToastMessage("网络异常");
                                }
                            });
                }



                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the handler no longer makes the send button clickable at zero, though the
        // thread keeps posting until count reaches zero.
        alive = false;
    }

    /**
     * Starting from 60, it posts 59 down to 0 at one-second steps, then ends. A reply that resets
     * count mid-run extends this same loop instead of starting a second one.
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
     * Created on the main thread with the no-argument constructor, so it relabels the button there
     * on each tick. At zero, and only while the activity is alive, it clears counting and makes
     * the button clickable again.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            send.setText( count + "s重新发送");
            if (count == 0 && alive) {
                counting = false;
                send.setClickable(true);
                send.setText("点击重新发送");
            }
        }
    };

}
