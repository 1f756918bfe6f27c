/*
 * Shows a pull-to-refresh, paged list of coupon entries requested for a given type and amount.
 * newInstance stores the type and amount in the arguments, and onCreateView reads them through
 * initView, resets paging, fetches the first page, then wires refresh and load-more. Each
 * successful response appends its rows to mList, which is handed whole to the adapter. A
 * successful response with both count fields non-empty also posts a YouHuiEvent on the default
 * EventBus. Refresh starts again from page "0" with a cleared list, while load-more asks for the
 * next page and keeps earlier rows.
 */
package com.seltanor.kuaqu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.adapter.YhQuanAdapter;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.YhQuanBean;
import com.seltanor.kuaqu.response.YouHuiEvent;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YouHuiFragment extends  BaseFragment{

  /**
   * Argument key for the type; the amount uses the literal key "money", which newInstance and
   * initView must both use.
   */
  private static final String ARG_TIMELINE_TYPE = "ARG_TIMELINE_TYPE";
  private View mView;
  PullLoadMoreRecyclerView rec;
  private YhQuanAdapter adapter;
  /**
   * Page number kept as decimal text because it is sent to getYhQuan as a string; "0" is the first
   * page.
   */
  private  String page="0";
  /**
   * Rows from every page loaded since the last reset; the adapter receives this same list object.
   */
  private List<YhQuanBean.ListBean> mList = new ArrayList<>();
  private int mType;
  private String moneny;
  ImageView blank;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    mView=inflater.inflate(R.layout.rec_yh,null);
    // Must run before initData, since it fills mType, moneny, rec, blank and adapter, which the
    // request and its callback read.
    initView();
    page="0"; // a re-created view loads from the first page into an empty list
    mList.clear();
    initData();
    initListner();
    return mView;
  }

  private void initListner() {
    rec.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
      @Override
      public void onRefresh() {
        // Page and list are reset before fetching, otherwise the first page would be appended
        // after the old rows.
        page="0";
        mList.clear();
        initData();
        // Called right after enqueue and again in the callback, so the indicator stops before the
        // response arrives.
        rec.setPullLoadMoreCompleted();
      }

      @Override
      public void onLoadMore() {
        // Parses, adds one and turns the result back into text, e.g. "2" becomes "3".
        page=Integer.parseInt(page)+1+"";
        initData();
        rec.setPullLoadMoreCompleted();
      }
    });
  }

  public static YouHuiFragment newInstance(int type,String moneny) {
    Bundle args = new Bundle();
    args.putInt(ARG_TIMELINE_TYPE, type);
    args.putString("money",moneny);
    YouHuiFragment fragment = new YouHuiFragment();
    fragment.setArguments(args);
    return fragment;
  }

  private void initData(){
    Log.e("apps", "---->" + mType + ":::" + page + ":::" + moneny);
    // mType is sent as its decimal text, e.g. 1 as "1"; the request runs asynchronously and the
    // callback updates the views.
    HttpUtil.getService.getYhQuan(mType+"",page,moneny).enqueue(new Callback<YhQuanBean>() {
      @Override
      public void onResponse(Call<YhQuanBean> call, Response<YhQuanBean> response) {
        rec.setPullLoadMoreCompleted();
        // A null body leaves the list and the views as they were.
        if(response.body()!=null) {
         if("1".equals(response.body().getResult())){

           // The blank image shows only when page "0" returns a null or empty list; an empty later
           // page keeps the list visible.
           if (page.equals("0") && (response.body().getList() == null || response.body().getList().size() == 0)) {
             rec.setVisibility(View.GONE);
             blank.setVisibility(View.VISIBLE);
           } else {
             rec.setVisibility(View.VISIBLE);
             blank.setVisibility(View.GONE);
           }
           Gson gson = new Gson();
           Log.e("json",gson.toJson(response.body()));
         // Both counts must be non-null and non-empty; number is passed through without a check.
         if(response.body().getCanUserNum()!=null&&!response.body().getCanUserNum() .equals("")&& response.body().getNoCanUserNum() !=null&&!response.body().getNoCanUserNum() .equals("") ) {
           EventBus.getDefault().post(new YouHuiEvent(response.body().getNumber(), response.body().getCanUserNum(), response.body().getNoCanUserNum()));
         }
         // A null list adds nothing, but the adapter is still given the list and notified.
         if (response.body().getList() != null) {
           mList.addAll(response.body().getList());
         }
         adapter.setList(mList);
         adapter.notifyDataSetChanged();
         }else {
           // Any result other than "1" shows the server's msg and leaves the list unchanged.
           showToastMessage(response.body().getMsg());
         }
        }
      }

      @Override
      public void onFailure(Call<YhQuanBean> call, Throwable t) {
        rec.setPullLoadMoreCompleted();
        showToastMessage("网络异常");
      }
    });
  }

  private void initView() {
    // Expects the arguments that newInstance sets.
    mType=getArguments().getInt(ARG_TIMELINE_TYPE);
    moneny=getArguments().getString("money");
    rec = (PullLoadMoreRecyclerView) mView.findViewById(R.id.rec);
    blank= (ImageView) mView.findViewById(R.id.blank);
    rec.setLinearLayout();
    adapter=new YhQuanAdapter(getContext());
    rec.setAdapter(adapter);
  }

}
