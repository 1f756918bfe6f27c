/*
 * Shows the account balance fetched from the vipCenter service and sends taps on three views to
 * other screens. onCreate binds the views and then requests the data. onNewIntent requests it
 * again when the running activity is reused. A successful response both fills the money text and
 * stores freeMoney, which a tixian tap forwards to TiXianActivity as an extra.
 */
package com.seltanor.kuaqu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.VipCenterBean;

import retrofit2.Call;
import retrofit2.Response;

public class VipCenterActivity extends BaseActivity implements View.OnClickListener {
    private Intent intent;
    private LinearLayout chongzhi;
    private LinearLayout tixian;
    private TextView vip_detail;
    //余额
    private TextView money;
    /**
     * Never changes from "0", so every request here asks for the first page. Only the balance in
     * the response is used.
     */
    private String page = "0";
    /**
     * Stays null until the first successful response, so a tixian tap before then passes a null
     * extra.
     */
    private String freeMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_center);
        initView();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The translucent status and navigation flags exist from KITKAT (API 19) onward, so older
        // devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Replaces the stored intent so that later getIntent() calls return this one instead of
        // the launch intent.
        setIntent(intent);
        initData();
    }

    private void initData() {
        HttpUtil.getService.vipCenter(page)
                .enqueue(new retrofit2.Callback<VipCenterBean>() {
                    @Override
                    public void onResponse(Call<VipCenterBean> call, Response<VipCenterBean> response) {
                        // Retrofit returns a null body for non-2xx responses and for empty bodies,
                        // and those get the fixed failure toast. A result of "1" counts as
                        // success, and any other result shows the server's msg.
                        if (response.body() != null)
                            if (response.body().getResult().equals("1")) {
                                freeMoney = response.body().getFreeMoney();
                                money.setText(response.body().getFreeMoney());
                            } else {
                                showToastMessage(response.body().getMsg());
                            }
                        else {
                            Toast.makeText(VipCenterActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<VipCenterBean> call, Throwable t) {
                        showToastMessage("网络异常");
                    }
                });
    }


    private void initView() {
        chongzhi = findViewById(R.id.chongzhi);
        tixian = findViewById(R.id.tixian);
        money = findViewById(R.id.money);
        vip_detail = findViewById(R.id.vip_detail);
        // All three views share this listener, and onClick tells them apart by view id.
        vip_detail.setOnClickListener(this);
        chongzhi.setOnClickListener(this);
        tixian.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tixian:
                //提现
                intent = new Intent(this, TiXianActivity.class);
                // The balance goes over as a String under the key "freeMoney", exactly as the
                // service returned it.
                intent.putExtra("freeMoney", freeMoney);
                startActivity(intent);
                break;
            case R.id.vip_detail:
                //明细
                intent = new Intent(this, VipDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.chongzhi:
                //充值
                intent = new Intent(this, ChongZhiActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
