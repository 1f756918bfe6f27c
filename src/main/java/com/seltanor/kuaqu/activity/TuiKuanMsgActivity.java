/*
 * Shows refund messages in a list with pull-to-refresh and pull-to-load-more. A refresh resets the
 * page string to "0" and replaces the adapter's list. Loading more requests the next page and
 * appends it. Both paths share the page field, and it moves forward only after a successful
 * append.
 */
package com.seltanor.kuaqu.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.adapter.TkthAdapter;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.TkthBean;

import retrofit2.Call;
import retrofit2.Response;

public class TuiKuanMsgActivity extends BaseActivity implements SHSwipeRefreshLayout.SHSOnRefreshListener {

    private RecyclerView rec;
    private TkthAdapter adapter;
    private SHSwipeRefreshLayout shSwipeRefreshLayout;
    /**
     * Last page loaded, kept as a decimal string because the service takes a string; initData
     * resets it to "0".
     */
    private String page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tui_kuan_msg);
        initView();
        initData();
    }

    private void initData() {
        page = "0";
        HttpUtil.getService.Tkth(page).enqueue(new retrofit2.Callback<TkthBean>() {
            @Override
            public void onResponse(Call<TkthBean> call, Response<TkthBean> response) {
                // Both indicators are ended on every response, so the same callback works whether
                // the load came from onCreate or from a refresh.
                shSwipeRefreshLayout.finishRefresh();
                shSwipeRefreshLayout.finishLoadmore();
                if (response.body() != null) {
                    if ("1".equals(response.body().getResult())) {
                        adapter.setList(response.body().getList());
                        adapter.notifyDataSetChanged();
                    } else {
                        showToastMessage(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<TkthBean> call, Throwable t) {
                shSwipeRefreshLayout.finishRefresh();
                shSwipeRefreshLayout.finishLoadmore();
            }
        });
    }

    private void initView() {
        rec = (RecyclerView) findViewById(R.id.rec);
        adapter = new TkthAdapter(this);
        rec.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rec.setAdapter(adapter);
        shSwipeRefreshLayout = (SHSwipeRefreshLayout) findViewById(R.id.refresh);
        shSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Posted to the layout, so the reload starts after the current refresh callback has
        // returned.
        shSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        });
    }

    @Override
    public void onLoading() {
        shSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Requests page+1 without moving page forward yet; for example, with page "2" this
                // asks for "3".
                HttpUtil.getService.Tkth((Integer.parseInt(page) + 1) + "").enqueue(new retrofit2.Callback<TkthBean>() {
                    @Override
                    public void onResponse(Call<TkthBean> call, Response<TkthBean> response) {
                        shSwipeRefreshLayout.finishRefresh();
                        shSwipeRefreshLayout.finishLoadmore();
                        if (response.body() != null) {
                            if ("1".equals(response.body().getResult())) {
                                adapter.addList(response.body().getList());
                                adapter.notifyDataSetChanged();
                                // Moved forward only on success, so a failed or rejected load
                                // leaves page unchanged and the next pull asks for the same page
                                // again.
                                page = (Integer.parseInt(page) + 1) + "";
                            } else {
                                showToastMessage(response.body().getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<TkthBean> call, Throwable t) {
                        shSwipeRefreshLayout.finishRefresh();
                        shSwipeRefreshLayout.finishLoadmore();
                    }
                });
            }
        });
    }

    /**
     * Pull progress is not used; only completed gestures trigger requests.
     */
    @Override
    public void onRefreshPulStateChange(float v, int i) {

    }

    @Override
    public void onLoadmorePullStateChange(float v, int i) {

    }
}
