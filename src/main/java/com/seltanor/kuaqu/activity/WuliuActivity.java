/*
 * Shows tracking details for one record. The "id" extra from the launch intent is sent to the
 * wuliu service, and the response fills a goods image, four text fields and the WuLiuAdapter list.
 * The list supports pull-to-refresh, which repeats the same request. Load-more is switched off,
 * and its callback does nothing.
 */
package com.seltanor.kuaqu.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.adapter.WuLiuAdapter;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.WuLiuBean;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import retrofit2.Call;
import retrofit2.Response;

public class WuliuActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    private PullLoadMoreRecyclerView rec;
    private TextView state;
    private TextView source;
    private TextView sn;
    private TextView tel;
    private WuLiuAdapter adapter;
    private ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuliu);
        initView();
        initData();
    }

    private void initView() {
        img = findViewById(R.id.img);
        state = findViewById(R.id.state);
        source = findViewById(R.id.source);
        sn = findViewById(R.id.sn);
        tel = findViewById(R.id.tel);
        rec = findViewById(R.id.rec);
        rec.setLinearLayout();
        adapter = new WuLiuAdapter(this);
        rec.setAdapter(adapter);
        rec.setOnPullLoadMoreListener(this);
        // With load-more disabled, only the refresh gesture reaches this listener, through
        // onRefresh.
        rec.setIsLoadMore(false);
    }

    private void initData() {
        // The caller must put an "id" extra on the intent. Every call, including each refresh,
        // reads it again from the current intent.
        HttpUtil.getService.wuliu(getIntent().getStringExtra("id"))
                .enqueue(new retrofit2.Callback<WuLiuBean>() {
                    @Override
                    public void onResponse(Call<WuLiuBean> call, Response<WuLiuBean> response) {
                        // Stops the pull indicator before the result is checked, so it ends even
                        // when the server rejects the request.
                        rec.setPullLoadMoreCompleted();
                        if (response.body() != null)
                            if ("1".equals(response.body().getResult())) {
                                displayImage(response.body().getGoodsImg(), img);
                                state.setText(response.body().getDistributionType());
                                source.setText(response.body().getDistributionName());
                                sn.setText(response.body().getDistributionNum());
                                tel.setText(response.body().getDistributionTel());
                                // setList replaces the entries, so refreshing does not duplicate
                                // rows.
                                adapter.setList(response.body().getList());
                                adapter.notifyDataSetChanged();
                            } else {
                                showToastMessage(response.body().getMsg());
                            }
                    }

                    @Override
                    public void onFailure(Call<WuLiuBean> call, Throwable t) {
                        showToastMessage("网络异常");
                    }
                });
    }

    @Override
    public void onRefresh() {
        // A refresh simply fetches the whole record again and overwrites every field.
        initData();
    }

    @Override
    public void onLoadMore() {

    }
}
