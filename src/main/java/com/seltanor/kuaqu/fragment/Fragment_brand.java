/*
 * Requests the brand list once and shows it through CountryListAdapter in a vertical list with
 * dividers. The inflated view is cached in view, so the setup and the request run only on this
 * instance's first onCreateView.
 */
package com.seltanor.kuaqu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.adapter.CountryListAdapter;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.BrandListBean;
import com.seltanor.kuaqu.util.RecycleViewDivider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The brand page of Fragment_kind: every brand with its logo; a tap opens its goods.
 */
public class Fragment_brand extends BaseFragment {

    private View view;
    private CountryListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls, e.g. when a pager creates this page's view again, return the same view and
        // do not request again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_brand, container, false);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.brand_recycle);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Rows are separated by a divider drawn in the background colour.
            recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.background)));
            adapter = new CountryListAdapter(getActivity());
            recyclerView.setAdapter(adapter);
            initData();
        }
        return view;
    }

    private void initData() {
        HttpUtil.getService.brand().enqueue(new Callback<BrandListBean>() {
            @Override
            public void onResponse(Call<BrandListBean> call, Response<BrandListBean> response) {
                if (response.body() != null && "1".equals(response.body().getResult())) {
                    // setList swaps the list without notifying, so notifyDataSetChanged must
                    // follow it.
                    adapter.setList(response.body().getList());
                    adapter.notifyDataSetChanged();
                } else {
                    // A null body shows a fixed no-data message and a refusal shows the server's;
                    // the list keeps whatever it had.
                    showToastMessage(response.body() == null ? "请求不到数据" : response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<BrandListBean> call, Throwable t) {
                // showToastMessage skips the toast if the fragment has no activity by the time the
                // failure arrives.
                showToastMessage("网络异常");
            }
        });
    }
}
