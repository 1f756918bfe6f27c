/*
 * Lists invitation records of friends in a pull-to-refresh, load-more RecyclerView and shows a
 * user count from the server. initData loads page "0" and replaces the adapter's list, and
 * onRefresh simply repeats it; onLoadMore asks for the page after the current one and appends.
 * Every response or failure first ends the pull or load indicator, then shows data or a toast.
 */
package com.seltanor.kuaqu.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.adapter.FriendInfoAdapter;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.InviteFriendsLogBean;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FriendInfoActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    private TextView num;
    private PullLoadMoreRecyclerView rec;
    private FriendInfoAdapter adapter;
    /**
     * Number of the last page loaded, kept as a string; it is set to "0" synchronously in
     * initData, so onLoadMore always has a value to parse.
     */
    private String page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_info);
        initView();
        initData();

    }

    private void initData() {
        // A refresh starts again from page "0" and the list is replaced rather than appended.
        page="0";
        HttpUtil.getService.inviteFriendsLog(page).enqueue(new Callback<InviteFriendsLogBean>() {
            @Override
            public void onResponse(Call<InviteFriendsLogBean> call, Response<InviteFriendsLogBean> response) {
                // Ends the indicator before checking the body, so the spinner stops on every
                // outcome.
                rec.setPullLoadMoreCompleted();
                if (response.body()!=null){
                    if ("1".equals(response.body().getResult())){
                        num.setText(response.body().getUser_num());
                        adapter.setList(response.body().getUser_list());
                        adapter.notifyDataSetChanged();
                    }else {
                        showToastMessage(response.body().getMsg());
                    }
                }else {
                    showToastMessage("服务器异常");
                }
            }

            @Override
            public void onFailure(Call<InviteFriendsLogBean> call, Throwable t) {
                rec.setPullLoadMoreCompleted();
                showToastMessage("网络异常");
            }
        });
    }

    private void initView() {
        num= (TextView) findViewById(R.id.num);
        rec = (PullLoadMoreRecyclerView) findViewById(R.id.rec);
        rec.setLinearLayout();
        adapter=new FriendInfoAdapter(this);
        rec.setAdapter(adapter);
        rec.setOnPullLoadMoreListener(this);
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onLoadMore() {
        // Requests page+1 without advancing page yet.
        HttpUtil.getService.inviteFriendsLog(""+(Integer.parseInt(page)+1)).enqueue(new Callback<InviteFriendsLogBean>() {
            @Override
            public void onResponse(Call<InviteFriendsLogBean> call, Response<InviteFriendsLogBean> response) {
                rec.setPullLoadMoreCompleted();
                if (response.body()!=null){
                    if ("1".equals(response.body().getResult())){
                        num.setText(response.body().getUser_num());
                        adapter.addList(response.body().getUser_list());
                        adapter.notifyDataSetChanged();
                        // page advances only after a successful append: from "0" a load more asks
                        // for "1" and then stores "1"; after a failure page stays put, so the next
                        // pull asks for the same page again.
                        page=(Integer.parseInt(page)+1)+"";
                    }else {
                        showToastMessage(response.body().getMsg());
                    }
                }else {
                    showToastMessage("服务器异常");
                }
            }

            @Override
            public void onFailure(Call<InviteFriendsLogBean> call, Throwable t) {
                rec.setPullLoadMoreCompleted();
                showToastMessage("网络异常");
            }
        });
    }
}
