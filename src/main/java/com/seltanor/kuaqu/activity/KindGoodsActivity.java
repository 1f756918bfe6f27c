/*
 * Shows the goods of one category as a scrollable row of tabs, one tab and one fragment page per
 * child category. initView reads the "title", "gid" and "subId" extras and creates the fragment
 * and title lists, which it shares with the tab adapter, so it has to run before initData.
 * initData calls search with the category id and, for each child category returned, appends a
 * KindGoodsFragment and the child's name to those shared lists. It then tells the adapter the data
 * changed and selects the tab whose child gid equals subId.
 */
package com.seltanor.kuaqu.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.adapter.KindTabAdapter;
import com.seltanor.kuaqu.fragment.KindGoodsFragment;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.SearchBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KindGoodsActivity extends BaseActivity {

    private TabLayout kind_goods_tab;
    private ViewPager viewpager;
    private List<Fragment> fragment;
    private List<String> title_list;
    private KindTabAdapter tabAdapter;
    /**
     * Page number sent to search; nothing here changes it from "0".
     */
    private String page = "0";
    private String gid;
    private String formCateId;
    private String subId;
    /**
     * Index of the tab to select after loading; it stays 0, the first tab, when no child's gid
     * matches subId.
     */
    private int pos;
    private TextView kind_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kind_goods);
        initView();
        initData();
    }

    private void initData() {

        Log.e("pppos","---->"+gid+"::::"+formCateId);
        // Sends gid and formCateId, which both hold the "gid" extra, along with page; the other
        // positions get fixed "0" or empty values.
        HttpUtil.getService.search(
                "",
                "",
                "",
                gid,
                "0",
                "0",
                "",
                "",
                "",
                "",
                page,
                formCateId).enqueue(new Callback<SearchBean>() {
            @Override
            public void onResponse(Call<SearchBean> call, Response<SearchBean> response) {
                if (response.body() == null) {
                    showToastMessage("接口请求失败");
                    return;
                }

                if (response.body().getResult().equals("1")){

                    Gson gson = new Gson();
                    Log.e("json数据",gson.toJson(response.body()));


                    // Example: children A, B and C with subId equal to B's gid give three tabs and
                    // pos 1, so tab B is selected.
                    for(int i = 0; i < response.body().getChildCateList().size(); i++){
                        SearchBean.ChildCateListBean bean = response.body().getChildCateList().get(i);

                        // If several children match subId, each match overwrites pos, so the last
                        // one wins.
                        if (bean.getGid().equals(subId)){
                            pos = i;
                        }

                        // Each page gets its own child gid together with the parent category id.
                        fragment.add(KindGoodsFragment.newInstance(bean.getGid(),formCateId));
                        title_list.add(bean.getName());
                    }

                    // The lists are the ones tabAdapter holds, so this rebuilds the pager pages
                    // and, through setupWithViewPager, the tabs from the new entries.
                    tabAdapter.notifyDataSetChanged();
                    // A category with no children has no tab to select.
                    if (kind_goods_tab.getTabCount() > 0) {
                        kind_goods_tab.getTabAt(pos).select();
                    }

                }else{
                    showToastMessage(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<SearchBean> call, Throwable t) {
                showToastMessage("接口请求失败");
            }
        });
    }

    private void initView() {
        fragment = new ArrayList<>();
        title_list = new ArrayList<>();

        kind_title = (TextView) findViewById(R.id.kind_title);
        kind_goods_tab = (TabLayout) findViewById(R.id.kind_goods_tab);
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        kind_title.setText(getIntent().getStringExtra("title"));

        // Both ids start as the category id passed in the "gid" extra.
        formCateId = gid = getIntent().getStringExtra("gid");
        subId = getIntent().getStringExtra("subId");

        // The adapter is given the same list objects that the search callback later appends to.
        tabAdapter = new KindTabAdapter(fragment,title_list,getSupportFragmentManager());
        viewpager.setAdapter(tabAdapter);
        kind_goods_tab.setupWithViewPager(viewpager);

        // Scrollable mode lets any number of child tabs run past the screen width.
        kind_goods_tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        kind_goods_tab.setSelectedTabIndicatorColor(getResources().getColor(R.color.orange));
        // Unselected tab text uses liuwu and the selected tab uses orange, matching the indicator.
        kind_goods_tab.setTabTextColors(getResources().getColor(R.color.liuwu),getResources().getColor(R.color.orange));
    }
}
