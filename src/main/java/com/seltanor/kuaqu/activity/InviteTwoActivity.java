/*
 * Drives the invite upgrade screen from the status string returned by getInvite, and shows a
 * banner and a total amount. initView wires the buttons first; initData then stores the status in
 * a field that the second button reads on each tap, so that button does nothing until a load with
 * result "1" has set it. With status "1", a tap calls updateInvite and opens
 * UpdateInvitePayActivity with the returned amount; with status "2", it leads back to
 * InviteNewActivity using FLAG_ACTIVITY_CLEAR_TOP. The first button returns to MainActivity with
 * page 0, and the detail link opens OrderActivity.
 */
package com.seltanor.kuaqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.GetInviteBean;
import com.seltanor.kuaqu.response.UpdateInviteBean;
import com.seltanor.kuaqu.ui.ResizableImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviteTwoActivity extends BaseActivity {

    private TextView money, detail;
    private ResizableImageView banner;
    private ImageView btn1, btn2;
    /**
     * Stays null until initData receives a body whose result is "1". The btn2 listener set in
     * initView switches on this value.
     */
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_two);
        initView();
        initData();
    }

    /**
     * Only a body whose result is "1" changes the screen. A different result leaves status null
     * and shows nothing, while a null body or a failed call shows a fixed message.
     */
    private void initData() {
        HttpUtil.getService.getInvite().enqueue(new Callback<GetInviteBean>() {
            @Override
            public void onResponse(Call<GetInviteBean> call, Response<GetInviteBean> response) {
                if (response.body() != null) {
                    if ("1".equals(response.body().getResult())) {
                        // A non-empty banner URL is loaded with memory and disk caching; an empty
                        // one uses the plain displayImage overload.
                        if (response.body().getBanner_img().isEmpty()) {
                            displayImage(response.body().getBanner_img(), banner);
                        } else {
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                    .cacheOnDisk(true).cacheInMemory(true)
                                    .build();
                            displayImage(response.body().getBanner_img(), banner, options);
                        }
                        status = response.body().getStatus();
                        money.setText(response.body().getAll_money());
                        // For status "2", this replaces the btn2 listener from initView, so a tap
                        // goes straight to InviteNewActivity without calling updateInvite.
                        if ("2".equals(response.body().getStatus())) {
                            btn2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(InviteTwoActivity.this, InviteNewActivity.class);
                                    // CLEAR_TOP closes the activities stacked above an
                                    // InviteNewActivity that is already in the task, instead of
                                    // stacking a second one on top.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                } else {
                    showToastMessage("服务器异常");
                }
            }

            @Override
            public void onFailure(Call<GetInviteBean> call, Throwable t) {
                showToastMessage("网络异常");
            }
        });
    }

    /**
     * These listeners are attached before any data arrives; btn2's listener is replaced later if
     * the status turns out to be "2".
     */
    private void initView() {
        detail = (TextView) findViewById(R.id.detail);
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InviteTwoActivity.this, OrderActivity.class);
                startActivity(intent);
            }
        });
        banner = (ResizableImageView) findViewById(R.id.banner);
        btn1 = (ImageView) findViewById(R.id.btn_1);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InviteTwoActivity.this, MainActivity.class);
                // MainActivity gets the "page" extra set to 0. CLEAR_TOP closes the activities
                // above it when it is already in the task.
                intent.putExtra("page", 0);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        btn2 = (ImageView) findViewById(R.id.btn_2);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // status is still unknown until the invite data has loaded
                if (status == null) {
                    return;
                }
                // There is no default case, so any status other than "1" or "2" makes the tap do
                // nothing.
                switch (status) {
                    case "1":
                        // For status "1", the server is asked to start the upgrade. On result "1",
                        // the pay screen opens with getCzMoney passed as the "money" extra; any
                        // other result shows the server's msg.
                        HttpUtil.getService.updateInvite().enqueue(new Callback<UpdateInviteBean>() {
                            @Override
                            public void onResponse(Call<UpdateInviteBean> call, Response<UpdateInviteBean> response) {
                                if (response.body() != null) {
                                    if ("1".equals(response.body().getResult())) {
                                        Intent intent1 = new Intent(InviteTwoActivity.this, UpdateInvitePayActivity.class);
                                        intent1.putExtra("money", response.body().getCzMoney());
                                        startActivity(intent1);
                                    } else {
                                        showToastMessage(response.body().getMsg());
                                    }
                                } else {
                                    showToastMessage("服务器异常");
                                }
                            }

                            @Override
                            public void onFailure(Call<UpdateInviteBean> call, Throwable t) {
                                showToastMessage("网络异常");
                            }
                        });
                        break;
                    case "2":
                        // This calls updateInvite and, on result "1", returns to InviteNewActivity
                        // with the same flag that the replacement listener from initData uses.
                        HttpUtil.getService.updateInvite().enqueue(new Callback<UpdateInviteBean>() {
                            @Override
                            public void onResponse(Call<UpdateInviteBean> call, Response<UpdateInviteBean> response) {
                                if (response.body() != null) {
                                    if ("1".equals(response.body().getResult())) {
                                        Intent intent = new Intent(InviteTwoActivity.this, InviteNewActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }else {
                                        showToastMessage(response.body().getMsg());
                                    }
                                } else {
                                    showToastMessage("服务器异常");
                                }
                            }

                            @Override
                            public void onFailure(Call<UpdateInviteBean> call, Throwable t) {
                                showToastMessage("网络异常");
                            }
                        });
                        break;
                }
            }

        });
        // money is bound last but before any reply can use it, because Retrofit callbacks on
        // Android run on the main thread only after onCreate has returned.
        money = (TextView) findViewById(R.id.money);
    }
}
