/*
 * Settings screen that shows the app version and the cache size, and offers actions to open the
 * user agreement in WebActivity, clear cached data and log out. initView fills in the labels and
 * registers this activity as the click listener, and onClick picks the action by view id. Logging
 * out goes through a confirmation dialog that is built once and then reused. On confirm it calls
 * Unicorn.logout and MobclickAgent.onProfileSignOff, marks App.iflogin as "2", empties App.sidKey,
 * and replaces this screen with LoginActivity.
 */
package com.seltanor.kuaqu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.analytics.MobclickAgent;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.app.App;
import com.seltanor.kuaqu.util.DataCleanManager;
import com.seltanor.kuaqu.util.ScreenUtils;
import com.seltanor.kuaqu.util.SharedPreferencesUtil;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView cleaning;
    private TextView size;

    private TextView ver;//版本号
    private View about;//关于我们
    private TextView logout;//注销

    private View clearDir;

    private Dialog alertDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        initView();

    }

    private void initView() {
        ver = (TextView) findViewById(R.id.ver);
        // versionName comes from this app's own package info. If the lookup throws, ver keeps its
        // layout text.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            ver.setText(pInfo.versionName);
        } catch (Exception e) {

        }

        about = findViewById(R.id.setting_about);
        about.setOnClickListener(this);
        logout = (TextView) findViewById(R.id.setting_logout);
        logout.setOnClickListener(this);

        clearDir = findViewById(R.id.clearDir);
        clearDir.setOnClickListener(this);

        findViewById(R.id.msgtuisong).setOnClickListener(this);

        size = (TextView) findViewById(R.id.size);
        cleaning = (TextView) findViewById(R.id.cleaning);

        // Any exception from getTotalCacheSize is swallowed, and size keeps its layout text.
        try {
            size.setText(DataCleanManager.getTotalCacheSize(App.getInstance()));
        } catch (Exception e) {
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.msgtuisong:
                // Reads the current push state from PushManager and switches to the opposite
                // state, so each tap flips it.
                if (PushManager.getInstance().isPushTurnedOn(getApplicationContext())) {
                    PushManager.getInstance().turnOffPush(getApplicationContext());
                } else {
                    PushManager.getInstance().turnOnPush(getApplicationContext());
                }
                break;
            case R.id.setting_about:
                // Opens a fixed page in WebActivity, passing the url and title extras.
                Intent intent = new Intent(SettingActivity.this, WebActivity.class);
                intent.putExtra("url", "http://mobile.shop.example/show.php?r=news/info&id=32");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
            case R.id.clearDir:
                cleaning.setVisibility(View.VISIBLE);
                // The cache is cleared before the size is read again, so the size label shows what
                // remains after clearing.
                DataCleanManager.clearAllCache(App.getInstance());
                showToastMessage("清理完毕");
                cleaning.setVisibility(View.GONE);
                try {
                    size.setText(DataCleanManager.getTotalCacheSize(App.getInstance()));
                } catch (Exception e) {
                }
                break;
            case R.id.setting_logout:
                showLogoutDialog();
                break;
        }
    }

    /**
     * 显示退出登陆确认框
     */
    private void showLogoutDialog() {
        // The dialog and its button listeners are created only on first use; later calls just show
        // the same instance.
        if (alertDialog == null) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_logout, null);
            alertDialog = new Dialog(this, R.style.dialog);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Touches outside the dialog do not dismiss it.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.getWindow().setContentView(inflate);
            WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
            // Fixed width of 230.5dp converted to pixels; the height wraps the content.
            params.width = ScreenUtils.dp2px(this, 230.5f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.getWindow().setAttributes(params);
            alertDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
            alertDialog.show();

            TextView cancle = (TextView) alertDialog.findViewById(R.id.logout_cancle);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            TextView sure = (TextView) alertDialog.findViewById(R.id.logout_sure);
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unicorn.logout is called only when its service reports that it is available.
                    if (Unicorn.isServiceAvailable()) {
                        Unicorn.logout();
                    }
                    MobclickAgent.onProfileSignOff();

                    // "2" marks the user as logged out. SearchRecordActivity treats any value
                    // other than "1" as not logged in.
                    SharedPreferencesUtil.put(App.getInstance(), App.iflogin, "2");

                    // The session id is stored as an empty string rather than removed.
                    SharedPreferencesUtil.put(App.getInstance(), App.sidKey, "");

                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                    intent.putExtra("flag", "flag");
                    startActivity(intent);

                    // finish removes this screen, so going back from the login screen does not
                    // return here.
                    finish();
                }
            });
        }
        alertDialog.show();
    }

}
