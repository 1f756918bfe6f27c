/*
 * Lists the user's saved addresses in a vertical RecyclerView and lets them add new ones. The
 * "type" extra from the launching intent goes to AddressAdapter, which uses it for its rows.
 * initDate fetches the list from the server and replaces the adapter's contents. Tapping add opens
 * UpdateAddressActivity with type 1 for a result, and a returned result code 1 runs the fetch
 * again so the list shows the new entry.
 */
package com.seltanor.kuaqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.adapter.AddressAdapter;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.AddressBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    private TextView add;
    private AddressAdapter adapter;
    /**
     * Falls back to 0 when the launching intent carries no "type" extra.
     */
    private int type = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        initView();
        initDate();
    }

    /**
     * Only a result of "1" replaces the list, and the whole body is logged as JSON first. Any
     * other result shows the server's message, and network failures are ignored without feedback.
     */
    private void initDate() {
        HttpUtil.getService.address().enqueue(new Callback<AddressBean>() {
            @Override
            public void onResponse(Call<AddressBean> call, Response<AddressBean> response) {
                if (response.body() == null) {
                    return;
                }
                if ("1".equals(response.body().getResult())){
                    Gson gson = new Gson();
                    Log.e("json数据",gson.toJson(response.body()));
                    adapter.setList(response.body().getList());
                    adapter.notifyDataSetChanged();
                }else {
                    showToastMessage(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<AddressBean> call, Throwable t) {
            }
        });
    }

    private void initView() {
        type = getIntent().getIntExtra("type",0);
        add = (TextView) findViewById(R.id.address_manager_add);
        add.setOnClickListener(this);
        // The adapter gets its type before it is attached, so rows bound later already see it.
        adapter = new AddressAdapter(this);
        adapter.setType(type);
        recyclerView = (RecyclerView) findViewById(R.id.address_recycle);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.address_manager_add:
                Intent intent = new Intent();
                intent.setClass(this,UpdateAddressActivity.class);
                intent.putExtra("type", 1);
                // Request code 1 is the one onActivityResult checks to trigger a reload.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1; the plain & evaluates both sides, which makes no difference for
        // these int comparisons.
        if (requestCode == 1 & resultCode == 1){
            initDate();
        }
    }
}
