/*
 * Lists nearby shops once the device's position is known. initView starts a Baidu LocationClient.
 * Its first fix stops the client, saves lat and lon, and sends the first shop request.
 * Pull-to-refresh then reloads page 0, but only after a fix exists. Load-more is disabled. The map
 * icon fetches map data and opens MapActivity with that data and the current position.
 */
package com.seltanor.kuaqu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.activity.MapActivity;
import com.seltanor.kuaqu.adapter.ShopAdapter;
import com.seltanor.kuaqu.app.App;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.AllMapBean;
import com.seltanor.kuaqu.response.ShopBean;
import com.seltanor.kuaqu.util.SharedPreferencesUtil;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_shop extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener {


    private PullLoadMoreRecyclerView recyclerView;
    /**
     * Nothing in this class raises it, so every shop request here sends "0".
     */
    private String currentPage="0";
    private ShopAdapter adapter;
    private View view;
    /**
     * A new client is created on each initView. It is stopped after the first fix or in
     * onDestroyView.
     */
    private LocationClient locationClient = null;
    private BDLocationListener myListener = new MyLocationListener();
    /**
     * Decimal strings from the last fix. They stay null until one arrives, which is why the
     * refresh and map click check them with isEmpty.
     */
    private String lat;
    private String lon;
    /**
     * It stays the empty string in this class and is sent as is with every shop request.
     */
    private String goodsId="";
    private ImageView all_address;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(view==null){
            view=inflater.inflate(R.layout.fragment_shop,container,false);
        }
        initView();
        initDate();
        return view;
    }

    private void initView() {
        all_address= (ImageView) view.findViewById(R.id.all_address);
        all_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like a refresh, the map does nothing until a location fix has filled lat and lon.
                if (isEmpty(lat) || isEmpty(lon)) {
                    return;
                }
                // The map request does not use the position. lat and lon are only passed on to
                // MapActivity.
                HttpUtil.getService.all_map("2.0").enqueue(new Callback<AllMapBean>() {
                    @Override
                    public void onResponse(Call<AllMapBean> call, Response<AllMapBean> response) {
                        if(response.body()!=null)
                        {
                            if("1".equals(response.body().getResult()))
                            {
                                Intent intent=new Intent(getActivity(), MapActivity.class);
                                // Passing the whole AllMapBean as an extra requires it to be
                                // Serializable or Parcelable.
                                intent.putExtra("AllMap",response.body());
                                // lat and lon were built from doubles, so parseDouble returns the
                                // same numbers.
                                intent.putExtra("sLat",Double.parseDouble(lat));
                                intent.putExtra("sLon",Double.parseDouble(lon));
                                // The first sjList entry names the map; an empty list leaves it
                                // without a name.
                                if (!response.body().getSjList().isEmpty()) {
                                    intent.putExtra("name",response.body().getSjList().get(0).getName());
                                }
                                startActivity(intent);
                            }else{
                                // A result other than "1" shows the server's msg. A null body
                                // shows nothing.
                                showToastMessage(response.body().getMsg());
                            }

                        }


                    }

                    @Override
                    public void onFailure(Call<AllMapBean> call, Throwable t) {
                        showToastMessage("网络异常");
                    }
                });





            }
        });
        currentPage="0";
        adapter=new ShopAdapter(getActivity());
        recyclerView = (PullLoadMoreRecyclerView) view.findViewById(R.id.shop_recycle);
        recyclerView.setLinearLayout();
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullLoadMoreListener(this);
        locationClient = new LocationClient(getActivity().getApplicationContext());
        locationClient.registerLocationListener(myListener);
        // Load-more and push refresh are turned off, so the list only offers pull-down refresh.
        recyclerView.setIsLoadMore(false);
        recyclerView.setPushRefreshEnable(false);
        // The options must be set on the client before start(), which is why initLocation comes
        // first.
        initLocation();
        locationClient.start();
    }

    /**
     * The first load is not started here. It is sent from MyLocationListener when the first fix
     * arrives.
     */
    private void initDate() {

    }

    @Override
    public void onRefresh() {
        // Before a fix exists, no request is sent.
        if(!isEmpty(lat) && !isEmpty(lon)){
            currentPage="0";
            HttpUtil.getService.shop(currentPage,goodsId,lat,lon,"2.0").enqueue(new Callback<ShopBean>() {
                @Override
                public void onResponse(Call<ShopBean> call, Response<ShopBean> response) {
                    recyclerView.setPullLoadMoreCompleted();
                    if (response.body() == null) {
                        return;
                    }
                    // This path leaves the adapter's lat and lon as they were.
                    if("1".equals(response.body().getResult())){
                        adapter.setList(response.body().getList());
                        adapter.notifyDataSetChanged();
                    }else{
                        showToastMessage(response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(Call<ShopBean> call, Throwable t) {
                    recyclerView.setPullLoadMoreCompleted();
                }
            });
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A client still waiting for its first fix stops with the view; a new view starts its own.
        locationClient.stop();
    }

    @Override
    public void onLoadMore() {
        // Load-more is disabled in initView. If it is called anyway, it ends the indicator without
        // loading anything.
        recyclerView.setPullLoadMoreCompleted();
    }
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置定位模式
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；


        option.setCoorType("bd09ll");
        //可选，设置返回经纬度坐标类型
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；


        option.setScanSpan(1000);
        //可选，设置发起定位请求的间隔，int类型，单位ms


        option.setIsNeedAddress(true);

        //可选，设置是否使用gps
        option.setOpenGps(true);


        option.setLocationNotify(true);


        option.setIsNeedLocationDescribe(true);

        //可选，是否需要位置描述信息
        //如果设置为true，定位结果中会包含位置描述信息


        option.setIsNeedLocationPoiList(true);


        option.setIgnoreKillProcess(false);

        option.SetIgnoreCacheException(false);


        option.setEnableSimulateGps(false);

        //可选，设置是否需要过滤Gps仿真结果


        locationClient.setLocOption(option);
    }
    /**
     * Handles the first location fix: it saves the position and loads the shop list for it.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
                // Stopping first keeps the 1000 ms scan span from delivering more fixes, which
                // would each send another shop request.
                locationClient.stop();
                // The coordinates are stored as strings in shared preferences under App.latitude
                // and App.longtitude.
                SharedPreferencesUtil.put(App.getInstance(), App.latitude, bdLocation.getLatitude() + "");
                SharedPreferencesUtil.put(App.getInstance(), App.longtitude, bdLocation.getLongitude() + "");
                lat=bdLocation.getLatitude() + "";
                lon=bdLocation.getLongitude() + "";
                HttpUtil.getService.shop(currentPage,goodsId,lat,lon,"2.0").enqueue(new Callback<ShopBean>() {
                    @Override
                    public void onResponse(Call<ShopBean> call, Response<ShopBean> response) {
                        recyclerView.setPullLoadMoreCompleted();
                        if(response.body()!=null){
                            if("1".equals(response.body().getResult())){
                                // The adapter gets the coordinates before notifyDataSetChanged, so
                                // rows bound after this see them.
                                adapter.setLat(Double.parseDouble(lat));
                                adapter.setLon(Double.parseDouble(lon));
                                adapter.setList(response.body().getList());
                                adapter.notifyDataSetChanged();
                            }else{
                                showToastMessage(response.body().getMsg());
                            }
                        }else{
                            // Unlike onRefresh, a missing body here shows a toast.
                            showToastMessage("请求不到数据");
                        }

                    }

                    @Override
                    public void onFailure(Call<ShopBean> call, Throwable t) {
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });

        }
    }
}
