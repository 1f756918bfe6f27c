/*
 * Checks the current payment password before the user may set a new one. Digits come from a custom
 * keyboard inside a PopupWindow shown at the bottom of the screen, and the six dots on the page
 * show how many have been typed. When the sixth digit arrives, the password is hashed and checked
 * by the server. On success SetPayPwdActivity opens with type "2", and result code 1 is returned
 * to the caller.
 */
package com.seltanor.kuaqu.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.SmsBean;
import com.seltanor.kuaqu.util.MD5;
import com.seltanor.kuaqu.util.XNumberKeyboardView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用原支付密码修改
 */
public class UpdatePayPwdByOldActivity extends BaseActivity implements XNumberKeyboardView.IOnKeyboardListener {

    /**
     * Password area; tapping it reshows the keyboard popup after OK has hidden it.
     */
    private View pwd;
    private PopupWindow window;
    private XNumberKeyboardView keyBoard;
    private TextView ok;
    private TextView cancel;

    private ImageView num_1;
    private ImageView num_2;
    private ImageView num_3;
    private ImageView num_4;
    private ImageView num_5;
    private ImageView num_6;
    private List<ImageView> numList = new ArrayList<>();

    /**
     * Typed digits, from 0 to 6; its length picks which dot to show or hide.
     */
    private String edittext = "";
    // 首次获得焦点时自动弹出键盘
    private boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pay_pwd_by_old);

        initView();
    }

    private void initView() {
        pwd = findViewById(R.id.pwd);
        pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.showAtLocation(pwd, Gravity.BOTTOM, 0, 0);
            }
        });
        // The popup has to exist before the click handler or the first focus change tries to show
        // it.
        broadPop();

        num_1 = findViewById(R.id.num_1);
        num_2 = findViewById(R.id.num_2);
        num_3 = findViewById(R.id.num_3);
        num_4 = findViewById(R.id.num_4);
        num_5 = findViewById(R.id.num_5);
        num_6 = findViewById(R.id.num_6);
        numList.add(num_1);
        numList.add(num_2);
        numList.add(num_3);
        numList.add(num_4);
        numList.add(num_5);
        numList.add(num_6);
        for (ImageView view : numList) {
            view.setWillNotDraw(true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The popup is shown on the first focus change, once the activity window is attached and
        // the anchor can be used. Setting flag to false then stops later focus changes, including
        // those caused by the focusable popup itself, from reopening it.
        if (flag){
            window.showAtLocation((View) findViewById(R.id.pwd), Gravity.BOTTOM, 0, 0);
        }
        flag = false;

    }

    private void broadPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_broad, null);
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With focus and a background drawable set, the back key and touches outside close the
        // popup.
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setAnimationStyle(R.style.mypopwindow_anim_style);

        keyBoard = window.getContentView().findViewById(R.id.keyboard);
        keyBoard.setIOnKeyboardListener(this);
        ok = window.getContentView().findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK only hides the keyboard; the typed digits are kept.
                window.dismiss();
            }
        });
        cancel = window.getContentView().findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel clears the digits but leaves the keyboard open.
                reset();
            }
        });
    }

    @Override
    public void onInsertKeyEvent(String text) {
        // Appends a digit while fewer than six are typed and shows its dot; for example "12345"
        // plus "6" shows index 5 and sends the check, after which further keys are ignored.
        if (edittext.length() < 6) {
            edittext = edittext + text;
            numList.get(edittext.length() - 1).setWillNotDraw(false);
            if (edittext.length() == 6) {
                //六位已经输入完毕请求接口
                String pwd = MD5.md5(edittext);
                String pwdTwice = pwd + "KuaCheckPayPasswordQu";
                String md5 = MD5.md5(pwdTwice);
                HttpUtil.getService.resetPayPwdByOld(md5)
                        .enqueue(new Callback<SmsBean>() {
                            @Override
                            public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                                if (response.body() != null) {
                                    if ("1".equals(response.body().getResult())) {
                                        Intent intent = new Intent(UpdatePayPwdByOldActivity.this,SetPayPwdActivity.class);
                                        intent.putExtra("type","2");
                                        // Result code 1 is set before finishing, so
                                        // UpdatePayPwdActivity, which waits for request 1 and
                                        // result 1, closes as well; the same intent also starts
                                        // SetPayPwdActivity.
                                        setResult(1,intent);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        // A rejected password leaves the six digits in place, so a
                                        // delete or the cancel key is needed before a new try.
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

            }
        }

    }

    @Override
    public void onDeleteKeyEvent() {

        // Drops the last digit and hides its dot; with one digit or none it clears the entry and
        // hides index 0.
        if (edittext.length() > 1) {
            numList.get(edittext.length() - 1).setWillNotDraw(true);
            edittext = edittext.substring(0, edittext.length() - 1);
        } else {
            edittext = "";
            numList.get(0).setWillNotDraw(true);
        }

    }

    /**
     * Empties the entry and hides all six dots; the popup's cancel key calls it.
     */
    public void reset() {
        edittext = "";
        for (ImageView view : numList) {
            view.setWillNotDraw(true);
        }
    }
}
