/*
 * Requests the countries once and shows them through FragmentCountryAdapter in a vertical list.
 * The inflated view is cached in view, so the setup and the request run only on the first
 * onCreateView.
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
import com.seltanor.kuaqu.adapter.FragmentCountryAdapter;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.CountryShopBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The country page of Fragment_kind: each country with its brands.
 */
public class Fragment_country extends BaseFragment {

    private View view;
    private FragmentCountryAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view created again for the same instance reuses this one, so returning to the page
        // keeps the loaded list without another request.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_country, container, false);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.country_recycle);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = new FragmentCountryAdapter(getActivity());
            recyclerView.setAdapter(adapter);
            initData();
        }
        return view;
    }

    private void initData() {
        HttpUtil.getService.country().enqueue(new Callback<CountryShopBean>() {
            @Override
            public void onResponse(Call<CountryShopBean> call, Response<CountryShopBean> response) {
                if (response.body() != null && "1".equals(response.body().getResult())) {
                    // The adapter gets the reply's country list, then notifyDataSetChanged redraws
                    // the rows.
                    adapter.setList(response.body().getCountry());
                    adapter.notifyDataSetChanged();
                } else {
                    // Without a body a fixed message shows, and otherwise the server's own; in
                    // both cases the list stays as it was.
                    showToastMessage(response.body() == null ? "请求不到数据" : response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<CountryShopBean> call, Throwable t) {
                // The toast is skipped if the fragment has lost its activity before the failure
                // arrives.
                showToastMessage("网络异常");
            }
        });
    }
}
