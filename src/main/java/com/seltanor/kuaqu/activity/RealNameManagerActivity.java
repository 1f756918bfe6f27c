/*
 * Lists the user's real-name records and manages the empty state. shimingView is shown when the
 * list is empty or the load fails, and hidden otherwise. The add button opens
 * CertificationActivity with type 1 for a result, and a reply with result code 1 reloads the list
 * through initDate. A dialog is built once in initView: the shiming view opens it and its own
 * close view dismisses it. Both the activity's views and the dialog's close view share the one
 * onClick switch.
 */
package com.seltanor.kuaqu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.adapter.RealNameManagerAdapter;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.RealNameBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RealNameManagerActivity extends BaseActivity implements View.OnClickListener {

    private TextView add, close, shiming;
    private RecyclerView recyclerView;
    private RealNameManagerAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private View shimingView;
    private Dialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_manager);
        initView();
        initDate();
    }

    private void initView() {
        adapter = new RealNameManagerAdapter(this);
        recyclerView = (RecyclerView) findViewById(R.id.name_manager_recycler);
        add = (TextView) findViewById(R.id.name_manager_add);
        add.setOnClickListener(this);
        // Raises the add view in its parent's drawing order, so it stays on top of siblings such
        // as the list.
        add.bringToFront();
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        shimingView = findViewById(R.id.shiming_layout);
        shiming = (TextView) findViewById(R.id.shiming);
        shiming.setOnClickListener(this);
        // The dialog layout is inflated with no parent, because its only container is the dialog
        // window set just below.
        LinearLayout shimingLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_shiming, null);
        dialog = new Dialog(this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog don't dismiss it. The in-dialog close view is the path the
        // code provides.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setContentView(shimingLayout);
        // An empty BitmapDrawable replaces the window's default background, so only the inflated
        // layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        // close lives in the dialog layout, not the activity's, so it has to be found through the
        // dialog window. It shares this activity's onClick.
        close = (TextView) dialog.getWindow().findViewById(R.id.close);
        close.setOnClickListener(this);
    }

    private void initDate() {
        // The same realNameManager call used by RealNameInfoActivity. It runs again here after
        // each successful certification.
        HttpUtil.getService.realNameManager().enqueue(new Callback<RealNameBean>() {
            @Override
            public void onResponse(Call<RealNameBean> call, Response<RealNameBean> response) {
                if (response.body() == null) {
                    shimingView.setVisibility(View.VISIBLE);
                    return;
                }
                if ("1".equals(response.body().getResult())) {
                    // An empty list shows the prompt and a non-empty list hides it. Either way the
                    // adapter gets the new list, so an empty reply also clears old rows.
                    if (response.body().getList().size() > 0) {
                        shimingView.setVisibility(View.GONE);
                    } else {
                        shimingView.setVisibility(View.VISIBLE);
                    }
                    adapter.setList(response.body().getList());
                    adapter.notifyDataSetChanged();
                } else {
                    showToastMessage(response.body().getMsg());
                    // Server-reported errors and network failures both show the prompt but leave
                    // the adapter's current rows untouched.
                    shimingView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<RealNameBean> call, Throwable t) {
                shimingView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.name_manager_add:
                Intent intent = new Intent();
                intent.setClass(this, CertificationActivity.class);
                // Extra "type" set to 1 is passed to CertificationActivity, and request code 1 is
                // what onActivityResult matches on.
                intent.putExtra("type", 1);
                startActivityForResult(intent, 1);
                break;
            case R.id.shiming:
                dialog.show();
                break;
            case R.id.close:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refresh needs both request code 1 and result code 1. Any other reply, such as a back
        // press, leaves the list as it is.
        if (requestCode == 1 && resultCode == 1) {//认证
            initDate();
        }
    }
}
