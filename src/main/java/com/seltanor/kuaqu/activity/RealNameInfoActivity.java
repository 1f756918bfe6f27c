/*
 * Shows the user's real-name records, loaded from the realNameManager call, and returns the one
 * the user taps to the caller. The adapter calls back through NameInfoAdapter.Back.finishThis with
 * its list and the tapped position. That record's name, card and card id go back as extras with
 * result code 1, and the screen closes.
 */
package com.seltanor.kuaqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.adapter.NameInfoAdapter;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.RealNameBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RealNameInfoActivity extends BaseActivity implements NameInfoAdapter.Back {

    private RecyclerView recyclerView;
    private NameInfoAdapter adapter;
    private LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname_info);
        initView();
        // initDate runs after initView, because the response callback writes into the adapter that
        // initView creates.
        initDate();
    }

    private void initView() {
        adapter = new NameInfoAdapter(this);
        recyclerView = (RecyclerView) findViewById(R.id.name_info_recycle);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setBack(this);
    }

    private void initDate() {
        HttpUtil.getService.realNameManager().enqueue(new Callback<RealNameBean>() {
            @Override
            public void onResponse(Call<RealNameBean> call, Response<RealNameBean> response) {
                if (response.body() == null) {
                    return;
                }
                // Result "1" replaces the adapter's list with the server list. Any other result
                // shows the server's msg. Network failures are ignored.
                if ("1".equals(response.body().getResult())) {
                    adapter.setList(response.body().getList());
                    adapter.notifyDataSetChanged();
                } else {
                    showToastMessage(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<RealNameBean> call, Throwable t) {

            }
        });
    }

    /**
     * The intent names UpdateAddressActivity but is only passed to setResult. Nothing is started;
     * the caller just reads the extras "name", "card" and "id".
     */
    @Override
    public void finishThis(List<RealNameBean.ListBean> list, int position) {
        Intent intent = new Intent(this, UpdateAddressActivity.class);
        intent.putExtra("name", list.get(position).getName());
        intent.putExtra("card", list.get(position).getCard());
        intent.putExtra("id", list.get(position).getCardId());
        setResult(1, intent);
        finish();
    }
}
