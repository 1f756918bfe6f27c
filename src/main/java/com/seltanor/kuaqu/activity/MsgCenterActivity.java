/*
 * Loads the message list once, when the screen is created, and hands it to MsgCenterAdapter; the
 * empty view changes only after a successful reply.
 */
package com.seltanor.kuaqu.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.adapter.MsgCenterAdapter;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.MsgCenterBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The message centre: the user's messages from getMsgCenter, newest first, unread ones marked.
 */
public class MsgCenterActivity extends BaseActivity {

    private MsgCenterAdapter adapter;
    private View empty;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_center);
        empty = findViewById(R.id.msg_empty);
        RecyclerView list = (RecyclerView) findViewById(R.id.msg_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MsgCenterAdapter(this);
        list.setAdapter(adapter);
        // Sent only from onCreate; the screen has no reload.
        HttpUtil.getService.getMsgCenter().enqueue(new Callback<MsgCenterBean>() {
            @Override
            public void onResponse(Call<MsgCenterBean> call, Response<MsgCenterBean> response) {
                // A reply without a body leaves the list and the empty view as they were, and
                // shows no message.
                if (response.body() == null) {
                    return;
                }
                if ("1".equals(response.body().getResult())) {
                    // The adapter takes the list, then is told to redraw; the item count read
                    // afterwards decides whether the empty view shows.
                    adapter.setList(response.body().getList());
                    adapter.notifyDataSetChanged();
                    empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    // A refused request shows the server's message and leaves the empty view
                    // untouched.
                    showToastMessage(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<MsgCenterBean> call, Throwable t) {
                showToastMessage("网络异常");
            }
        });
    }
}
