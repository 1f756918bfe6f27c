/*
 * Shows the goods of one category, with an optional ad banner above a vertical list. onCreateView
 * first runs initView, which reads the category id from the fragment arguments, sets up the
 * RecyclerView with a GoodsAdapter and divider, and prepares the shared ImageLoader and its
 * display options. It then runs initDate, which requests that category's goods. On success the ad
 * banner is shown or hidden and the adapter's list is replaced; other outcomes only show a toast.
 */
package com.seltanor.kuaqu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.adapter.GoodsAdapter;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.GoodsBean;
import com.seltanor.kuaqu.util.RecycleViewDivider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_goods_item extends BaseFragment {

    private LinearLayoutManager linearLayoutManager;
    private GoodsAdapter adapter;
    private RecyclerView recyclerView;
    private View view;
    /**
     * Category id read from the "cateId" argument and sent unchanged as the goods request
     * parameter.
     */
    private String cateId;
    private ImageView ad_img;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, but initView still runs each time,
        // rebinding widgets and creating a new adapter.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_goods_item, container, false);
        }
        initView();
        // Must run after initView, because the response callback uses adapter, ad_img, imageLoader
        // and options, which are assigned there.
        initDate();
        return view;
    }

    private void initView() {
        // Requires an arguments Bundle; if the "cateId" key is absent, getString returns null and
        // the request is sent with null.
        cateId = getArguments().getString("cateId");
        recyclerView = (RecyclerView) view.findViewById(R.id.goods_item_recycle);
        ad_img = (ImageView) view.findViewById(R.id.ad_img);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new GoodsAdapter(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Stops the RecyclerView from dispatching nested-scroll events to a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new RecycleViewDivider(
                getContext(), LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.background)));
        recyclerView.setAdapter(adapter);
        init();

    }

    private void init() {
    imageLoader = ImageLoader.getInstance();
    // Initialises the process-wide ImageLoader singleton with the library's default configuration
    // for this context.
    imageLoader.init(ImageLoaderConfiguration.createDefault(getContext()));
    // Shows the image_960 placeholder while the banner loads and caches the result in memory and
    // on disk.
    options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.image_960)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .build();

   }


    private void initDate() {
        HttpUtil.getService.goods(cateId).enqueue(new Callback<GoodsBean>() {
            @Override
            public void onResponse(Call<GoodsBean> call, Response<GoodsBean> response) {
                // Retrofit returns a null body for non-2xx responses, so this also covers HTTP
                // errors, not only an empty body.
                if (response.body() == null) {
                    Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Putting the constant first means a null result falls to the else branch instead
                // of throwing.
                if ("1".equals(response.body().getResult())) {
                    Log.e("ssssp", "---->" + response.body().getAdImg());
                    // A null or empty ad URL hides the banner with GONE, so it takes no layout
                    // space.
                    if (response.body().getAdImg() != null && !response.body().getAdImg().equals("")) {
                        ad_img.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(response.body().getAdImg(), ad_img, options);
                    } else {
                        ad_img.setVisibility(View.GONE);
                    }
                    // Replaces the adapter's whole list; notifyDataSetChanged then redraws every
                    // row.
                    adapter.setList(response.body().getCate());
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GoodsBean> call, Throwable t) {
                Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
