/*
 * Shows the orders of one type as a list with pull-to-refresh and load-more. newInstance stores
 * the type in the arguments, and initView reads it back. initDate and onRefresh fetch page 0 and
 * replace the adapter's list. onLoading fetches the next page and appends it. initDate also runs
 * on view creation, on onResume, on a local "refresh" broadcast, on the adapter's orderchange
 * callback and on two activity-result code pairs. The currentPage string is shared by all three
 * loaders.
 */
package com.seltanor.kuaqu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.adapter.OrderAdapter;
import com.seltanor.kuaqu.app.App;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.OrderBean;
import com.seltanor.kuaqu.util.SharedPreferencesUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_order extends BaseFragment implements SHSwipeRefreshLayout.SHSOnRefreshListener {
    /**
     * Its refresh and load-more gestures call onRefresh and onLoading on this fragment. Each
     * response and failure path ends the indicator that its own request may have started.
     */
    private SHSwipeRefreshLayout shs;


    private OrderAdapter adapter;
    private RecyclerView recyclerView;
    private View view;
    private String type;
    /**
     * Holds the page number as a decimal string. Reloads reset it to "0", and it is raised only
     * after a load-more succeeds, so a failed load-more asks for the same page again.
     */
    private String currentPage;
    private OrderAdapter.OrderListener orderListener;
        private LocalBroadcastManager broadcastManager;
    //注册通知
    private void registerReceiver() {
        // This runs from every onCreateView, so a reused view registers the same receiver again on
        // the local broadcast manager.
        broadcastManager=LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("refresh");
        broadcastManager.registerReceiver(refreshReceiver,intentFilter);
    }
    /**
     * Any local broadcast with the action "refresh" reloads page 0 through initDate.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initDate();

        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除通知
        if(SharedPreferencesUtil.getString(App.getInstance(),App.iflogin)!=null && SharedPreferencesUtil.getString(App.getInstance(),App.iflogin).equals("1") ){
            if(broadcastManager!=null){
                broadcastManager.unregisterReceiver(refreshReceiver);
            }

        }
    }

    /**
     * initView calls getArguments().getString("type"), so it needs the Bundle built here.
     */
    public static Fragment_order newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        Fragment_order fragment_order = new Fragment_order();
        fragment_order.setArguments(args);
        return fragment_order;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is kept and reused by later calls, but initView still runs each time,
        // which builds a new adapter and listener.
        if (view == null) {
            view = inflater.inflate(R.layout.item_recycle, container, false);
        }
        registerReceiver();
        initView();
        // onResume also calls initDate, so a first display sends two page-0 requests.
        initDate();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initDate();
    }

    private void initView() {
        shs = (SHSwipeRefreshLayout) view.findViewById(R.id.shs);
        shs.setOnRefreshListener(this);
        type = getArguments().getString("type");
        adapter = new OrderAdapter(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.item_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // When the adapter reports an order change, page 0 is reloaded.
        orderListener=new OrderAdapter.OrderListener() {
            @Override
            public void orderchange() {
                initDate();
            }
        };

        adapter.setOrderListener(orderListener);



    }

    private void initDate() {
        // Reloads page 0 and replaces the list. It ends both the load-more and the refresh
        // indicators because it can be started while either one is showing.
        currentPage = "0";
        HttpUtil.getService.order(type, currentPage).enqueue(new Callback<OrderBean>() {
            @Override
            public void onResponse(Call<OrderBean> call, Response<OrderBean> response) {
                shs.finishLoadmore();
                shs.finishRefresh();
                // A response with no body, for example from an HTTP error, leaves the list and
                // currentPage unchanged.
                if (response.body() == null) {
                    return;
                }
                // Any result other than "1" leaves the list unchanged.
                if ("1".equals(response.body().getResult())) {
                    Gson gson=new Gson();
                    // Logs the whole body as JSON at error level.
                    Log.e("json", gson.toJson(response.body()));
                    adapter.setList(response.body().getList());
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(Call<OrderBean> call, Throwable t) {
                shs.finishLoadmore();
                shs.finishRefresh();
            }
        });

    }

    @Override
    public void onRefreshPulStateChange(float v, int i) {

    }

    @Override
    public void onLoadmorePullStateChange(float v, int i) {

    }


    @Override
    public void onRefresh() {
        // Does the same as initDate, but ends only the refresh indicator.
        currentPage = "0";
        HttpUtil.getService.order(type, currentPage).enqueue(new Callback<OrderBean>() {
            @Override
            public void onResponse(Call<OrderBean> call, Response<OrderBean> response) {
                shs.finishRefresh();
                if (response.body() == null) {
                    return;
                }
                if ("1".equals(response.body().getResult())) {
                    adapter.setList(response.body().getList());
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(Call<OrderBean> call, Throwable t) {
                shs.finishRefresh();
            }
        });


    }

    @Override
    public void onLoading() {
        // Asks for the page after currentPage without changing it yet. For example, currentPage
        // "2" requests "3".
        HttpUtil.getService.order(type, (Integer.parseInt(currentPage) + 1) + "").enqueue(new Callback<OrderBean>() {
            @Override
            public void onResponse(Call<OrderBean> call, Response<OrderBean> response) {
                shs.finishLoadmore();
                if (response.body() == null) {
                    return;
                }
                if ("1".equals(response.body().getResult())) {
                    // addList appends the new rows, while setList in the reloads replaces them.
                    adapter.addList(response.body().getList());
                    adapter.notifyDataSetChanged();
                    // The value is recomputed from currentPage when the response arrives. If a
                    // reload has reset it to "0" in the meantime, the result is "1".
                    currentPage = (Integer.parseInt(currentPage) + 1) + "";
                }

            }

            @Override
            public void onFailure(Call<OrderBean> call, Throwable t) {
                shs.finishLoadmore();
            }
        });


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pairs 5/5 and 4/4 reload the list. Any other pair is ignored.
        if (requestCode == 5 && resultCode == 5) {
            initDate();
        }else if(requestCode == 4 && resultCode == 4)
        {
            initDate();

        }
    }
}
