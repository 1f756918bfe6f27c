/*
 * Lists refund records in a pull-to-refresh list and reloads them whenever the screen is shown,
 * when the list is pulled down, or when the adapter calls back. Every reload fetches the whole
 * list and replaces the adapter's contents. There is no paging, so load-more only stops the
 * spinner.
 */
package com.seltanor.kuaqu.activity;

import android.os.Bundle;
import android.os.Handler;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.adapter.TkShAdapter;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.TkShBean;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import retrofit2.Call;
import retrofit2.Response;

public class TkListActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener,TkShAdapter.CallBack {

    private PullLoadMoreRecyclerView rec;
    private TkShAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tk_list);
        initView();
        initData();
    }

    private void initData() {

        HttpUtil.getService.tksh().enqueue(new retrofit2.Callback<TkShBean>() {
            @Override
            public void onResponse(Call<TkShBean> call, Response<TkShBean> response) {
                // Stopped before the body is checked, so the spinner ends on every response,
                // including one with a null body.
                rec.setPullLoadMoreCompleted();
                if(response.body()!=null){
                    if ("1".equals(response.body().getResult())){
                        adapter.setList(response.body().getList());
                        adapter.notifyDataSetChanged();
                    }else{
                        showToastMessage(response.body().getMsg());
                    }
                }
            }
            @Override
            public void onFailure(Call<TkShBean> call, Throwable t) {
                rec.setPullLoadMoreCompleted();
                showToastMessage("网络异常");
            }
        });
    }

    private void initView() {
        adapter = new TkShAdapter(this);
        rec = (PullLoadMoreRecyclerView) findViewById(R.id.rec);
        rec.setLinearLayout();
        rec.setAdapter(adapter);
        rec.setOnPullLoadMoreListener(this);
        adapter.setCallBack(this);
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onLoadMore() {
        // Fetches nothing; it only ends the load-more state on a later main-loop pass instead of
        // inside the listener call.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                rec.setPullLoadMoreCompleted();
            }
        });
    }

    @Override
    public void onResume() {
        // Also runs right after onCreate, so the list is requested again each time the screen
        // returns to the foreground and picks up changes made on other screens.
        super.onResume();
        initData();
    }

    @Override
    public void getResult(String msg) {
        // The message is ignored; any adapter callback just triggers a full reload.
        initData();
    }
}
