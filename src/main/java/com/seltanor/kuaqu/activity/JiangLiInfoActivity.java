/*
 * Shows the detail list of one reward or withdrawal record, chosen by the "id" and "type" intent
 * extras. onCreate first sets up the pull-to-refresh list and picks the title from "type", and
 * only then sends the request, because the callback uses the list and its adapter. A successful
 * reply's info goes to the adapter. Pull-to-refresh sends the same request again, and load-more is
 * turned off. Back returns to JiangLiActivity.
 */
package com.seltanor.kuaqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.adapter.InviteDetailAdapter;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.InviteDetailBean;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JiangLiInfoActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener{

    private PullLoadMoreRecyclerView rec;
    private InviteDetailAdapter adapter;
    private TextView title_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiang_li_info);
        initView();
        initData();
    }

    private void initData() {


        HttpUtil.getService.logInfo(getIntent().getStringExtra("id"),
                getIntent().getStringExtra("type")).enqueue(new Callback<InviteDetailBean>() {
            @Override
            public void onResponse(Call<InviteDetailBean> call, Response<InviteDetailBean> response) {
                // Ends the refresh spinner before anything else, so it stops whether the reply
                // succeeds, carries an error message or has no body.
                rec.setPullLoadMoreCompleted();
                if (response.body() != null){
                    // Result "1" means success; any other result shows the server's message as a
                    // toast and leaves the list as it was.
                    if ("1".equals(response.body().getResult())){
                        adapter.setList(response.body().getInfo());
                        // Redraws the list once the adapter holds the returned info.
                        adapter.notifyDataSetChanged();
                    }else{
                        showToastMessage(response.body().getMsg());
                    }
                }else{
                    showToastMessage("服务器异常");
                }
            }

            @Override
            public void onFailure(Call<InviteDetailBean> call, Throwable t) {
                rec.setPullLoadMoreCompleted();
                showToastMessage("网络异常");
            }
        });
    }

    private void initView() {

        title_text = (TextView) findViewById(R.id.title_text);

        rec = (PullLoadMoreRecyclerView) findViewById(R.id.rec);

        rec.setLinearLayout();

        adapter = new InviteDetailAdapter(this);

        rec.setAdapter(adapter);

        // With load-more off, only the first load and pull-to-refresh send requests, which is why
        // onLoadMore is empty.
        rec.setIsLoadMore(false);

        rec.setOnPullLoadMoreListener(this);

        // Types "1" and "3" get the same reward title and "2" gets the withdrawal title; any other
        // value keeps the title text from the layout.
        switch (getIntent().getStringExtra("type")){
            case "1":
                title_text.setText("奖励金详情");
                break;
            case "2":
                title_text.setText("提现详情");
                break;
            case "3":
                title_text.setText("奖励金详情");
                break;
        }
    }


    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this,JiangLiActivity.class);
        // CLEAR_TOP closes the activities above an existing JiangLiActivity in the task rather
        // than stacking another copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
