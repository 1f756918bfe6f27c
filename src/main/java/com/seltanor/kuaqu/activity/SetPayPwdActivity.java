/*
 * Collects a six-digit payment password from a custom number keyboard shown in a PopupWindow, and
 * shows progress as six dot images. Each key press appends a digit to the edittext buffer and
 * makes the next dot draw. On the sixth digit the buffer is sent, together with type, to
 * AgainPayPwdActivity for confirmation, and the input is cleared. The popup opens on its own the
 * first time the window gains focus and again whenever the pwd area is tapped. It also re-arms
 * when the confirm screen returns result 1.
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
import com.seltanor.kuaqu.util.XNumberKeyboardView;

import java.util.ArrayList;
import java.util.List;

public class SetPayPwdActivity extends BaseActivity implements XNumberKeyboardView.IOnKeyboardListener{

    private ImageView num_1;
    private ImageView num_2;
    private ImageView num_3;
    private ImageView num_4;
    private ImageView num_5;
    private ImageView num_6;

    /**
     * Dots in digit order: the dot at index n is drawn once n+1 digits have been entered.
     */
    private List<ImageView> numList = new ArrayList<>();
    /**
     * Digits entered so far, between 0 and 6 characters long.
     */
    private String edittext = "";
    private PopupWindow window;
    private XNumberKeyboardView keyBoard;
    private TextView ok;
    private TextView cancel;
    private View pwd;
    /**
     * True when the keyboard popup should open on the next window-focus change. It is reset right
     * away so that later focus changes do not reopen the popup.
     */
    private boolean flag = true;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_pay_pwd);

        initView();
    }

    private void initView() {
        // type defaults to "1" when the caller passes none, and it is forwarded unchanged to
        // AgainPayPwdActivity.
        if (getIntent().getStringExtra("type") == null) {
            type = "1";
        } else {
            type = getIntent().getStringExtra("type");
        }

        pwd = findViewById(R.id.pwd);
        pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.showAtLocation(pwd, Gravity.BOTTOM, 0, 0);
            }
        });

        // broadPop must run here, because the pwd click handler and onWindowFocusChanged both use
        // window.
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

        for (ImageView imageView : numList) {
            // setWillNotDraw(true) hides each dot by skipping its drawing while keeping its space
            // in the layout. Entering a digit turns drawing back on for that dot.
            imageView.setWillNotDraw(true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The popup needs the activity window to be attached, so it is opened on the first focus
        // change rather than in onCreate.
        if (flag) {
            window.showAtLocation((View) findViewById(R.id.pwd), Gravity.BOTTOM, 0, 0);
        }
        flag = false;
    }

    private void broadPop() {
        View broadView = LayoutInflater.from(this).inflate(R.layout.pop_broad, null);
        window = new PopupWindow(broadView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置为可获取焦点
        window.setFocusable(true);
        //允许点击外部消失
        window.setBackgroundDrawable(new BitmapDrawable());
        //设置动画效果
        window.setAnimationStyle(R.style.mypopwindow_anim_style);

        keyBoard = (XNumberKeyboardView) window.getContentView().findViewById(R.id.keyboard);
        keyBoard.setIOnKeyboardListener(this);

        //确认
        ok = (TextView) window.getContentView().findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm only closes the popup; any digits typed so far stay in edittext.
                window.dismiss();
            }
        });

        //取消
        cancel = (TextView) window.getContentView().findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel clears the digits and dots but leaves the popup open.
                reset();
            }
        });
    }

    @Override
    public void onInsertKeyEvent(String text) {
        // Keys are ignored once six digits are present. Example: with "12345" entered, typing 6
        // makes the length 6, draws the dot at index 5 and launches the confirm screen.
        if (edittext.length() < 6) {
            edittext += text;
            numList.get(edittext.length() - 1).setWillNotDraw(false);
            if (edittext.length() == 6) {
                Intent intent = new Intent(SetPayPwdActivity.this, AgainPayPwdActivity.class);
                intent.putExtra("pwd", edittext);
                intent.putExtra("type", type);
                // reset runs before the confirm screen starts, so this screen shows empty dots on
                // return. The password has already been copied into the intent.
                reset();
                startActivityForResult(intent, 1);
            }
        }

    }

    @Override
    public void onDeleteKeyEvent() {
        // Removes the last digit and hides its dot. At length 1 or 0 it empties the buffer and
        // hides the first dot, so deleting when there is no input changes nothing visible.
        if (edittext.length() > 1) {
            numList.get(edittext.length() - 1).setWillNotDraw(true);
            edittext = edittext.substring(0, edittext.length() - 1);
        } else {
            edittext = "";
            numList.get(0).setWillNotDraw(true);
        }
    }

    public void reset() {
        edittext = "";
        for (ImageView imageView : numList) {
            imageView.setWillNotDraw(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 on request 1 re-arms flag, which makes the popup reopen when this
        // window regains focus. Other results leave the popup closed.
        if (requestCode == 1 && resultCode == 1) {
            reset();
            flag = true;
        }
    }
}
