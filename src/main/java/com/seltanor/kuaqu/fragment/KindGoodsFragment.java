/*
 * Shows the goods of one category in a two-column grid. The category comes from the gid and
 * formCateId arguments. Three tabs set the sort: default, sales and price. Pull-to-refresh and
 * load-more change the page. Each action sets page, flag, orderNum and orderPrice and then calls
 * initData. initData sends the search request and either replaces or extends mList, which is the
 * list given to the adapter. A back-to-top button appears while the list is away from its first
 * row.
 */
package com.seltanor.kuaqu.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.adapter.KindGoodsAdapter;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.SearchBean;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KindGoodsFragment extends BaseFragment implements View.OnClickListener, PullLoadMoreRecyclerView.PullLoadMoreListener {


    private LinearLayout goods_default_liner;
    private LinearLayout goods_sale_liner;
    private LinearLayout goods_price_liner;
    private TextView goods_default;
    private TextView goods_sale;
    private TextView goods_price;
    private PullLoadMoreRecyclerView goods_recycle;
    private ImageView goods_back_top;
    /**
     * The page is a decimal string. It is "0" after a refresh or a tab change and goes up by one
     * on each load-more.
     */
    private String page="0";
    private String gid;
    private KindGoodsAdapter mAdapter;
    private List<SearchBean.ListBean> mList;
    /**
     * orderNum and orderPrice take the values 0, 1 or 2. Each sort tab zeroes the other field, so
     * at most one of them is non-zero.
     */
    private int orderNum=0;
    private int orderPrice=0;
    /**
     * When a flag is true, the next tap on that tab picks 1 with the down_yes arrow. When it is
     * false, the tap picks 2 with up_yes. Other tabs do not reset it, so tapping sales, then
     * price, then sales gives orderNum 1, then 0, then 2.
     */
    private boolean price_flag = true;
    private boolean sale_flag = true;
    private  Drawable down_no;
    private Drawable down_yes;
    private Drawable up_yes;
    private View view;
    private String formCateId;
    private boolean flag=false;//为true时追加数据，否则清空列表后重新加载

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.kind_goods_fragment,null);
        initView();
        initData();
        return view;
    }

    private void initData() {
        // Sends gid, the sales and price sort codes, page and formCateId, with empty strings for
        // the other filters.
        HttpUtil.getService.search("", "", "", gid, orderNum+"", orderPrice +"", "", "", "", "", page,formCateId).enqueue(new Callback<SearchBean>() {
            @Override
            public void onResponse(Call<SearchBean> call, Response<SearchBean> response) {
                goods_recycle.setPullLoadMoreCompleted();
                if (response.body() == null) {
                    showToastMessage("接口请求失败");
                    return;
                }
                // A body without a result throws here.
                if(response.body().getResult().equals("1")){
                    // When flag is false, this is page 0 of a new query, so the old rows are
                    // cleared before the new ones are added.
                    if(!flag){
                        mList.clear();
                    }
                    Gson gson=new Gson();
                    Log.e("json数据", gson.toJson(response.body()));
                    mList.addAll(response.body().getList());
                    mAdapter.notifyDataSetChanged();
                }else {
                    showToastMessage(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<SearchBean> call, Throwable t) {
                showToastMessage("接口请求失败");
                goods_recycle.setPullLoadMoreCompleted();
            }
        });
    }

    private void initView() {
        gid = getArguments().getString("gid");
        formCateId = getArguments().getString("formCateId");
        // A fresh mList is created on each initView, and the new adapter is built from it.
        mList = new ArrayList<>();
        goods_default_liner= (LinearLayout) view.findViewById(R.id.goods_default_liner);
        goods_sale_liner= (LinearLayout) view.findViewById(R.id.goods_sale_liner);
        goods_price_liner= (LinearLayout) view.findViewById(R.id.goods_price_liner);
        goods_default= (TextView) view.findViewById(R.id.goods_default);
        goods_sale= (TextView) view.findViewById(R.id.goods_sale);
        goods_price= (TextView) view.findViewById(R.id.goods_price);
        goods_recycle= (PullLoadMoreRecyclerView) view.findViewById(R.id.goods_recycle);
        goods_back_top= (ImageView) view.findViewById(R.id.goods_back_top);
        down_no= getResources().getDrawable(R.mipmap.goods_down_no);
        down_yes= getResources().getDrawable(R.mipmap.goods_down_yes);
        up_yes= getResources().getDrawable(R.mipmap.goods_up_yes);
        // setCompoundDrawables draws with each drawable's own bounds, so the bounds are set once
        // here to the drawable's minimum size.
        down_no.setBounds(0, 0, down_no.getMinimumWidth(), down_no.getMinimumHeight());
        down_yes.setBounds(0, 0, down_yes.getMinimumWidth(), down_yes.getMinimumHeight());
        up_yes.setBounds(0, 0, up_yes.getMinimumWidth(), up_yes.getMinimumHeight());
        goods_default_liner.setOnClickListener(this);
        goods_sale_liner.setOnClickListener(this);
        goods_price_liner.setOnClickListener(this);
        goods_back_top.setOnClickListener(this);

        mAdapter = new KindGoodsAdapter(mList, getContext());
        goods_recycle.setGridLayout(2);
        // The grid layout manager extends LinearLayoutManager, so the cast in the scroll listener
        // succeeds.
        goods_recycle.getRecyclerView().addOnScrollListener(new MyRecyclerViewScrollListener());
        goods_recycle.setOnPullLoadMoreListener(this);
        goods_recycle.setAdapter(mAdapter);

    }

    public static KindGoodsFragment newInstance(String gid, String formCateId) {
        Bundle args = new Bundle();
        args.putString("gid",gid);
        args.putString("formCateId",formCateId);
        KindGoodsFragment fragment = new KindGoodsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.goods_default_liner:
               // All tabs are reset to the grey look first, and then the tapped tab is
               // highlighted.
               resetBg();
               goods_default.setTextColor(getResources().getColor(R.color.erba));
               orderNum = 0;
               orderPrice = 0;
               page = "0";
               // flag false makes the response replace the list instead of appending to it.
               flag = false;
               initData();
               break;
           case R.id.goods_sale_liner:
               resetBg();
               goods_sale.setTextColor(getResources().getColor(R.color.erba));
               if(sale_flag){
                   orderNum = 1;
                   goods_sale.setCompoundDrawables(null, null, down_yes, null);
                   sale_flag = false;
               }else{
                   orderNum = 2;
                   goods_sale.setCompoundDrawables(null,null,up_yes,null);
                   sale_flag = true;
               }
               page = "0";
               flag = false;
               // orderPrice is cleared so the request sorts by sales only.
               orderPrice = 0;
               initData();
               break;
           case R.id.goods_price_liner:
               resetBg();
               goods_price.setTextColor(getResources().getColor(R.color.erba));
               if(price_flag){
                   orderPrice = 1;
                   goods_price.setCompoundDrawables(null,null,down_yes,null);
                   price_flag = false;
               }else{
                   orderPrice = 2;
                   goods_price.setCompoundDrawables(null,null,up_yes,null);
                   price_flag = true;
               }
               page = "0";
               flag = false;
               // orderNum is cleared so the request sorts by price only.
               orderNum = 0;
               initData();
               break;
           case R.id.goods_back_top:
               goods_recycle.getRecyclerView().smoothScrollToPosition(0);
               break;
       }
    }

    /**
     * Sets all three tab texts to jiuba and both arrows to down_no. The direction flags are left
     * unchanged.
     */
    private void resetBg(){
        goods_default.setTextColor(getResources().getColor(R.color.jiuba));
        goods_sale.setTextColor(getResources().getColor(R.color.jiuba));
        goods_price.setTextColor(getResources().getColor(R.color.jiuba));
        goods_price.setCompoundDrawables(null,null,down_no,null);
        goods_sale.setCompoundDrawables(null,null,down_no,null);
    }

    @Override
    public void onRefresh() {
        page = "0";
        flag = false;
        initData();
    }

    @Override
    public void onLoadMore() {
        // For example, "0" becomes "1", and flag true makes the response append.
        page = ""+(Integer.parseInt(page)+1);
        flag = true;
        initData();
    }

    /**
     * 自定义addOnScrollListener
     */
    private class MyRecyclerViewScrollListener extends RecyclerView.OnScrollListener{
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager manager = (LinearLayoutManager)recyclerView.getLayoutManager();
            int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
            // When scrolling stops at the first row, the button is hidden. Dragging shows it, and
            // the settling state leaves it as it is.
            if(newState == RecyclerView.SCROLL_STATE_IDLE){
                if(firstVisibleItemPosition==0){
                    goods_back_top.setVisibility(View.INVISIBLE);
                }else {
                    goods_back_top.setVisibility(View.VISIBLE);
                }
            }else if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                goods_back_top.setVisibility(View.VISIBLE);
            }
        }

    }
}
