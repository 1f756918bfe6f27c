/*
 * Confirms a six-digit payment password. The user retypes the password passed in the "pwd" extra
 * on a custom number keyboard shown in a bottom popup. Six ImageViews act as dots that show how
 * many digits are typed. XNumberKeyboardView calls onInsertKeyEvent and onDeleteKeyEvent, which
 * keep edittext and the dots in step. At six digits, a mismatch shows a failure dialog whose close
 * button finishes the activity. A match sends the password and the "type" extra to setPayPwd and
 * routes on the result. Back always returns result code 1.
 */
package com.seltanor.kuaqu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.SmsBean;
import com.seltanor.kuaqu.util.ScreenUtils;
import com.seltanor.kuaqu.util.XNumberKeyboardView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgainPayPwdActivity extends BaseActivity implements XNumberKeyboardView.IOnKeyboardListener {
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
    /**
     * Dot i is visible exactly when edittext has more than i characters; order matches num_1 to
     * num_6.
     */
    private List<ImageView> numList = new ArrayList<>();
    /**
     * Digits typed so far, 0 to 6 characters long.
     */
    private String edittext = "";
    /**
     * True only until the first window focus change, so the keyboard opens by itself just once.
     */
    private boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_set_pay_pwd);
        initView();

    }

    private void initView() {
        pwd = findViewById(R.id.pwd);
        pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the user reopen the keyboard after it was dismissed with ok, back or an
                // outside touch.
                window.showAtLocation(pwd, Gravity.BOTTOM, 0, 0);

            }
        });
        broadPop();
        num_1 = (ImageView) findViewById(R.id.num_1);
        num_2 = (ImageView) findViewById(R.id.num_2);
        num_3 = (ImageView) findViewById(R.id.num_3);
        num_4 = (ImageView) findViewById(R.id.num_4);
        num_5 = (ImageView) findViewById(R.id.num_5);
        num_6 = (ImageView) findViewById(R.id.num_6);
        numList.add(num_1);
        numList.add(num_2);
        numList.add(num_3);
        numList.add(num_4);
        numList.add(num_5);
        numList.add(num_6);
        for (ImageView imageView : numList){
            // All dots start hidden by telling each view not to draw itself.
            imageView.setWillNotDraw(true);
        }

    }

    /**
     * The popup is opened here rather than in initView because showAtLocation needs the activity
     * window to be attached. flag stops later focus changes, such as returning from another
     * screen, from popping it up again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (flag){
            window.showAtLocation((View) findViewById(R.id.pwd), Gravity.BOTTOM, 0, 0);

        }
        flag = false;

    }

    /**
     * Failure dialog, built on the first mismatch or server rejection and reused afterwards.
     */
    private Dialog dialog;
    private TextView close;

    /**
     * Builds the keyboard popup once. It is focusable and has a background drawable so outside
     * touches and back can dismiss it. ok only hides the popup and keeps the typed digits, while
     * cancel clears them through reset.
     */
    private void broadPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_broad, null);
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        keyBoard = (XNumberKeyboardView) window.getContentView().findViewById(R.id.keyboard);
        keyBoard.setIOnKeyboardListener(this);
        ok = (TextView) window.getContentView().findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        cancel = (TextView) window.getContentView().findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });
    }

    @Override
    public void onInsertKeyEvent(String text) {
        // Input past six digits is ignored. For example, "123" plus "4" becomes "1234", and dot
        // index 3 is then shown.
        if (edittext.length() < 6) {
            edittext += text;
            numList.get(edittext.length() - 1).setWillNotDraw(false);
            if (edittext.length() == 6) {
                // Compared with the password given by the previous screen; the dialog is created
                // only once and shown again on later mismatches.
                if (!getIntent().getStringExtra("pwd").equals(edittext)) {
                    if (dialog == null) {
                        LinearLayout dialogView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_setpaypwd_fail, null);
                        dialog = new Dialog(this, R.style.dialog);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setContentView(dialogView);
                        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                        // Fixed dialog size in dp, converted to pixels for the window attributes.
                        lp.width = ScreenUtils.dp2px(this, 230.5f);
                        lp.height = ScreenUtils.dp2px(this, 109f);
                        dialog.getWindow().setAttributes(lp);
                        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
                        close = (TextView) dialog.getWindow().findViewById(R.id.close);
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        dialog.show();
                    } else {
                        dialog.show();
                    }
                }else if (edittext.length() == 6){
                    // Both arguments are equal at this point, since the check above passed; type
                    // is passed through unchanged from the intent.
                    HttpUtil.getService.setPayPwd(getIntent().getStringExtra("pwd"),edittext,getIntent().getStringExtra("type")).enqueue(new Callback<SmsBean>() {
                        @Override
                        public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                            if (response.body()!=null){
                                // Result "1" opens the success screen and leaves this activity
                                // open. Result "2" opens UpdatePayPwdActivity and closes this
                                // activity and any parent. Any other result shows the same failure
                                // dialog as a mismatch.
                                if ("1".equals(response.body().getResult())){
                                    Intent intent = new Intent(AgainPayPwdActivity.this,SetSuccessActivity.class);
                                    startActivity(intent);
                                } else if ("2".equals(response.body().getResult())){
                                    Intent intent = new Intent(AgainPayPwdActivity.this,UpdatePayPwdActivity.class);
                                    startActivity(intent);
                                    // only embedded activities have a parent
                                    if (getParent() != null) {
                                        getParent().finish();
                                    }
                                    finish();
                                } else {
                                    if (dialog == null) {
                                        LinearLayout dialogView = (LinearLayout) LayoutInflater.from(AgainPayPwdActivity.this).inflate(R.layout.dialog_setpaypwd_fail, null);
                                        dialog = new Dialog(AgainPayPwdActivity.this, R.style.dialog);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.getWindow().setContentView(dialogView);
                                        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                                        lp.width = ScreenUtils.dp2px(AgainPayPwdActivity.this, 230.5f);
                                        lp.height = ScreenUtils.dp2px(AgainPayPwdActivity.this, 109f);
                                        dialog.getWindow().setAttributes(lp);
                                        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
                                        close = (TextView) dialog.getWindow().findViewById(R.id.close);
                                        close.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        });
                                        dialog.show();
                                    } else {
                                        dialog.show();
                                    }
                                }
                            }else {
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
    }

    @Override
    public void onDeleteKeyEvent() {
        // With two or more digits, the last dot is hidden and one character dropped, so "12"
        // becomes "1". With zero or one digit, the text is cleared and the first dot hidden, so
        // deleting on empty input does nothing harmful.
        if (edittext.length() > 1) {
            numList.get(edittext.length() - 1).setWillNotDraw(true);
            edittext = edittext.substring(0, edittext.length() - 1);
        } else {
            edittext = "";
            numList.get(0).setWillNotDraw(true);
        }
    }

    /**
     * Clears input and hides every dot but leaves the keyboard open for retyping.
     */
    public void reset() {
        edittext = "";
        for (ImageView imageView : numList){
            imageView.setWillNotDraw(true);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(1,intent);
        finish();
    }
}
