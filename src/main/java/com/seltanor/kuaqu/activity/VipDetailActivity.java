/*
 * Lists balance detail rows in a pull-to-refresh RecyclerView backed by VipCenterAdapter. A
 * refresh resets page to "0" and replaces the adapter's list and freeMoney. A load-more pull asks
 * for the page after the current one and appends its rows. page holds the last page that loaded,
 * and it only moves forward after a successful load-more response. Every callback ends both the
 * refresh and the load-more animation before it looks at the result.
 */
package com.seltanor.kuaqu.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.adapter.VipCenterAdapter;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.VipCenterBean;
import com.seltanor.kuaqu.util.RecycleViewDivider;

import retrofit2.Call;
import retrofit2.Response;

public class VipDetailActivity extends BaseActivity implements SHSwipeRefreshLayout.SHSOnRefreshListener {
    private SHSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rec;
    private VipCenterAdapter adapter;
    /**
     * Kept as a decimal string because the service takes a String. It is parsed and re-formatted
     * for each load-more.
     */
    private String page;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_detail);
        initView();
        initData();
    }

    private void initData() {
        // Resetting here means a pull-to-refresh starts paging over, so the next load-more asks
        // for page "1".
        page = "0";
        HttpUtil.getService.vipCenter(page)
                .enqueue(new retrofit2.Callback<VipCenterBean>() {
                    @Override
                    public void onResponse(Call<VipCenterBean> call, Response<VipCenterBean> response) {
                        // Both indicators are finished whichever gesture started the request, so
                        // neither is left spinning.
                        swipeRefreshLayout.finishRefresh();
                        swipeRefreshLayout.finishLoadmore();
                        if (response.body() != null)
                            if (response.body().getResult().equals("1")) {
                                // Both gestures are switched on here only after a successful
                                // response.
                                swipeRefreshLayout.setLoadmoreEnable(true);
                                swipeRefreshLayout.setRefreshEnable(true);
                                adapter.setFreeMoney(response.body().getFreeMoney());
                                // setList replaces the rows, unlike addList in onLoading, so a
                                // refresh never duplicates entries.
                                adapter.setList(response.body().getList());
                                adapter.notifyDataSetChanged();
                            } else {
                                showToastMessage(response.body().getMsg());
                            }
                        else {
                            Toast.makeText(VipDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<VipCenterBean> call, Throwable t) {
                        swipeRefreshLayout.finishRefresh();
                        swipeRefreshLayout.finishLoadmore();
                        showToastMessage("网络异常");
                    }
                });
    }

    private void initView() {
        rec = findViewById(R.id.rec);
        swipeRefreshLayout = findViewById(R.id.refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        rec.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VipCenterAdapter(this);
        rec.setAdapter(adapter);
        rec.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.line)));
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reuses the first-load path, including the page reset.
        initData();
    }

    @Override
    public void onLoading() {
        // Requests the next page without changing page yet. For example, page "2" asks for "3".
        HttpUtil.getService.vipCenter(Integer.parseInt(page) + 1 + "")
                .enqueue(new retrofit2.Callback<VipCenterBean>() {
                    @Override
                    public void onResponse(Call<VipCenterBean> call, Response<VipCenterBean> response) {
                        swipeRefreshLayout.finishRefresh();
                        swipeRefreshLayout.finishLoadmore();
                        // When the body is null here, the indicators stop and no message is shown.
                        if (response.body() != null) {
                            if ("1".equals(response.body().getResult())) {
                                adapter.addList(response.body().getList());
                                adapter.notifyDataSetChanged();
                                // page advances only after success, so a failed or rejected
                                // request leaves it unchanged and the next pull asks for the same
                                // page again. For example, "0" becomes "1".
                                page = Integer.parseInt(page) + 1 + "";
                            } else {
                                showToastMessage(response.body().getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<VipCenterBean> call, Throwable t) {
                        swipeRefreshLayout.finishRefresh();
                        swipeRefreshLayout.finishLoadmore();
                        showToastMessage("网络异常");
                    }
                });
    }

    @Override
    public void onRefreshPulStateChange(float v, int i) {

    }

    @Override
    public void onLoadmorePullStateChange(float v, int i) {

    }

}
