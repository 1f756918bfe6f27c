/*
 * Shows paged withdrawal records with pull-to-refresh and load-more, plus a button that opens a
 * chat with the kf contact the server returns. initData resets page to "0" and replaces the
 * adapter's list. onLoading requests page plus one and appends the results, and advances page only
 * after a successful response. Each successful response also passes the kf value to the adapter.
 */
package com.seltanor.kuaqu.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.adapter.TxRecordAdapter;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.TxRecordBean;
import com.seltanor.kuaqu.util.kefu;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 提现记录列表
 *
 */
public class TiXianRecordActivity extends BaseActivity implements SHSwipeRefreshLayout.SHSOnRefreshListener {

    private SHSwipeRefreshLayout shs;
    private RecyclerView rec;
    private TxRecordAdapter adapter;
    private ImageView kf;
    /**
     * page is kept as a decimal String and parsed on each use; kfqq stays null until the first
     * successful load.
     */
    private String kfqq,page;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_xian_record);
        initView();
        initData();
    }

    private void initData() {
        // Reset before the request, so a refresh always restarts at page 0, even after several
        // pages have been appended.
        page = "0";
        HttpUtil.getService.txRecord(page).enqueue(new Callback<TxRecordBean>() {
            @Override
            public void onResponse(Call<TxRecordBean> call, Response<TxRecordBean> response) {

                shs.finishRefresh();
                shs.finishLoadmore();
                if (response.body() != null){
                    if ("1".equals(response.body().getResult())){

                        // Stored for the chat button, which builds its URL from the value of the
                        // last successful first-page load.
                        kfqq = response.body().getKf();
                        adapter.setList(response.body().getList());

                        //设置kf qq号码
                        adapter.setKfqq(response.body().getKf());
                        adapter.notifyDataSetChanged();
                    }else {
                        showToastMessage(response.body().getMsg());
                    }
                }

            }

            @Override
            public void onFailure(Call<TxRecordBean> call, Throwable t) {
                shs.finishRefresh();
                shs.finishLoadmore();
                showToastMessage("网络异常");
            }
        });
    }

    private void initView() {
        kf = (ImageView) findViewById(R.id.kefu);
        kf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开qq聊天界面
                if (kefu.isQQClientAvailable(TiXianRecordActivity.this)){
                    // Appends kfqq as the uin parameter of the mqqwpa chat URL, which ACTION_VIEW
                    // hands to the installed client.
                    String url="mqqwpa://im/chat?chat_type=wpa&uin="+kfqq;
                    // 打开QQ
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }else {
                    showToastMessage("没安装QQ");
                }
            }
        });

        shs = (SHSwipeRefreshLayout) findViewById(R.id.shs);
        shs.setOnRefreshListener(this);
        rec = (RecyclerView) findViewById(R.id.rec);
        adapter = new TxRecordAdapter(this);
        rec.setLayoutManager(new LinearLayoutManager(this));
        rec.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // post defers initData to the layout's message queue instead of running it inside the
        // refresh callback.
        shs.post(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        });
    }

    @Override
    public void onLoading() {
        // Requests the next page without changing page. For example, when page is "2" this
        // requests "3", and page only becomes "3" in onResponse after a "1" result, so a failed or
        // rejected load asks for the same page again next time.
        HttpUtil.getService.txRecord(""+(Integer.parseInt(page)+1)).enqueue(new Callback<TxRecordBean>() {
            @Override
            public void onResponse(Call<TxRecordBean> call, Response<TxRecordBean> response) {

                shs.finishRefresh();
                shs.finishLoadmore();
                if (response.body() != null){
                    if ("1".equals(response.body().getResult())){


                        adapter.addList(response.body().getList());

                        //设置kf qq号码
                        adapter.setKfqq(response.body().getKf());
                        adapter.notifyDataSetChanged();
                        // Recomputed from page rather than from the value that was sent.
                        page = ""+(Integer.parseInt(page)+1);
                    }else {
                        showToastMessage(response.body().getMsg());
                    }
                }

            }

            @Override
            public void onFailure(Call<TxRecordBean> call, Throwable t) {
                shs.finishRefresh();
                shs.finishLoadmore();
                showToastMessage("网络异常");
            }
        });

    }

    @Override
    public void onRefreshPulStateChange(float percent, int state) {

    }

    @Override
    public void onLoadmorePullStateChange(float percent, int state) {

    }
}
