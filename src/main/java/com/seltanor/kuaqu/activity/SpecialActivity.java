/*
 * Displays a topic page: it loads a model list and a category list for the sid passed in the
 * launching intent, shows the models in a vertical RecyclerView and the category titles as a
 * horizontal tab strip. Taps on tabs and on list items (through the SpecialAdapter callback) both
 * go through onClikevent, which routes by clickId to other screens, to a coupon claim, or to a
 * scroll within the list. A successful coupon claim and a pull-to-refresh both clear the shared
 * lists and call initData again, which appends the fresh response to them.
 */
package com.seltanor.kuaqu.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.adapter.SpecialAdapter;
import com.seltanor.kuaqu.adapter.TitleAdapter;
import com.seltanor.kuaqu.app.App;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.SmsBean;
import com.seltanor.kuaqu.response.SpecialBean;
import com.seltanor.kuaqu.util.MyItemDecoration;
import com.seltanor.kuaqu.util.ScreenUtils;
import com.seltanor.kuaqu.util.SharedPreferencesUtil;
import com.seltanor.kuaqu.util.UmengEventUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpecialActivity extends BaseActivity implements View.OnClickListener, SpecialAdapter.CallBack, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView special_rv;
    private ImageView special_back;
    private TextView special_title;
    private LinearLayoutManager manager;
    private String title;
    /**
     * Topic id read from the intent extra "sid"; every initData call, reloads included, sends it
     * to specialList.
     */
    private String sid;
    private List<SpecialBean.ModelListBean> list;
    private List<SpecialBean.CateListBean> cate_list;
    private SpecialAdapter adapter;
    /**
     * Coupon amount from the most recent successful load; initPop shows it followed by 元.
     */
    private String money;
    /**
     * Replaced by a new PopupWindow on every initPop call; the popup's own buttons dismiss
     * whatever this field holds when they are tapped.
     */
    private PopupWindow popup;
    private SwipeRefreshLayout special_swipe;
    private LinearLayout special_liner;
    private RecyclerView special_tab_recy;
    /**
     * Tab titles, filled in cate_list order so tab position i always names cate_list entry i,
     * which the tab click listener relies on.
     */
    private List<String> text_list;
    private TitleAdapter titleAdapter;
    // model id -> position in the list, used to jump to a section
    private Map<String, Integer> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);
        initView();
        initData();
    }

    /**
     * Fetches the topic for sid and appends to, rather than replaces, the model and category
     * lists, so a caller that reloads must clear list, cate_list and text_list first, as onRefresh
     * and HttpInfo do. The refresh spinner is stopped on both success and failure; a null body
     * leaves everything untouched, and a result other than "1" only shows the server message.
     */
    private void initData() {
        HttpUtil.getService.specialList(sid).enqueue(new Callback<SpecialBean>() {
            @Override
            public void onResponse(Call<SpecialBean> call, Response<SpecialBean> response) {
                special_swipe.setRefreshing(false);
                if (response.body() != null) {
                    if ("1".equals(response.body().getResult())) {
                        Gson gson = new Gson();
                        Log.e("json", gson.toJson(response.body()));
                        list.addAll(response.body().getModelList());
                        cate_list.addAll(response.body().getCateList());
                        money = response.body().getCouponMoneyLq();
                        adapter.notifyDataSetChanged();
                        // Runs after the lists are filled, since getTabInfo builds the tabs and
                        // the id-to-position map from them.
                        getTabInfo();
                    } else {
                        showToastMessage(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<SpecialBean> call, Throwable t) {
                special_swipe.setRefreshing(false);
            }
        });
    }

    private void getTabInfo() {

        // With no categories the tab strip is hidden and this load adds no map entries.
        if (cate_list.size() != 0) {
            special_liner.setVisibility(View.VISIBLE);

            for (int i = 0; i < cate_list.size(); i++) {
                text_list.add(cate_list.get(i).getTitle());

            }
            // Keys are model ids; if two models share an id, put overwrites and the later index
            // wins, e.g. ids [a, b, a] give a→2, b→1.
            for (int i = 0; i < list.size(); i++) {
                map.put(list.get(i).getModelUniqueId(), i);
            }
            titleAdapter.notifyDataSetChanged();
        } else {
            special_liner.setVisibility(View.GONE);
        }

        // The listener reads cate_list at click time; a reload clears it together with the tab
        // strip, so no tab is left to tap before the new data arrives.
        titleAdapter.setOnItemClickListener(new TitleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onClikevent(view, cate_list.get(position).getClickId(), cate_list.get(position).getClickContent(), cate_list.get(position).getTitle());
            }
        });
    }

    /**
     * Reads the title and sid extras, which the clickId "3" branch of onClikevent sets when it
     * opens another topic. The three lists are created here, before the adapters are built from
     * them and before initData fills them, so this must run before initData.
     */
    private void initView() {
        title = getIntent().getStringExtra("title");
        sid = getIntent().getStringExtra("sid");
        special_back = (ImageView) findViewById(R.id.special_back);
        special_title = (TextView) findViewById(R.id.special_title);
        special_rv = (RecyclerView) findViewById(R.id.special_rv);
        special_liner = (LinearLayout) findViewById(R.id.special_liner);
        special_swipe = (SwipeRefreshLayout) findViewById(R.id.special_swipe);
        special_tab_recy = (RecyclerView) findViewById(R.id.special_tab_recy);
        special_back.setOnClickListener(this);
        special_swipe.setOnRefreshListener(this);
        special_title.setText(title);
        list = new ArrayList<>();
        text_list = new ArrayList<>();
        cate_list = new ArrayList<>();
        adapter = new SpecialAdapter(list, SpecialActivity.this);
        adapter.setCallBack(this);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        special_rv.setLayoutManager(manager);
        special_rv.setHasFixedSize(true);
        special_rv.addItemDecoration(new MyItemDecoration());
        special_rv.setAdapter(adapter);

        titleAdapter = new TitleAdapter(text_list, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        special_tab_recy.setLayoutManager(layoutManager);
        special_tab_recy.setAdapter(titleAdapter);
    }

    /**
     * Shared dispatcher for tab and list-item taps: clickId picks the action and mContent is its
     * argument (a gid, a URL, a sid or a model id). An unknown clickId does nothing.
     */
    public void onClikevent(View view, String clickId, String mContent, String title) {
        if (clickId.equals("1")) {
            //商品
            UmengEventUtils.todetailClick(this);
            Intent intent = new Intent();
            intent.setClass(this, DetailActivity.class);
            intent.putExtra("gid", mContent);
            startActivity(intent);

        } else if (clickId.equals("2")) {
            //h5
            Intent intent = new Intent();
            intent.setClass(this, WebActivity.class);
            intent.putExtra("url", mContent);
            intent.putExtra("title", title);
            startActivity(intent);
        } else if (clickId.equals("3")) {
            //专题。专场
            Intent intent = new Intent();
            intent.setClass(this, SpecialActivity.class);
            intent.putExtra("sid", mContent);
            intent.putExtra("title", title);
            startActivity(intent);
        } else if (clickId.equals("4")) {
            //品类
            Intent intent = new Intent();
            intent.setClass(this, SearchActivity.class);
            intent.putExtra("gid", mContent);
            startActivity(intent);
        } else if (clickId.equals("5")) {
            //首页
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            App.FlagId = 2;
            startActivity(intent);
        } else if (clickId.equals("6")) {
            // Claiming a coupon needs the stored login flag to equal "1"; any other value,
            // including no stored value, sends the user to LoginActivity with type 2 instead.
            if (SharedPreferencesUtil.getString(this, App.iflogin) != null && SharedPreferencesUtil.getString(this, App.iflogin).equals("1")) {
                HttpInfo(view);
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        } else if (clickId.equals("7")) {

            // Scans every entry for the model id in mContent and scrolls that item to the top of
            // the list (offset 0); with no match the list stays where it is.
            for (Map.Entry<String, Integer> entry : map.entrySet()) {

                if (entry.getKey().equals(mContent)) {
                    manager.scrollToPositionWithOffset(entry.getValue(), 0);
                }
            }
        } else if (clickId.equals("8")) {
            Intent intent = new Intent();
            intent.setClass(this, YouHuiActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Builds a fresh coupon popup each time; top margins are fractions of the screen height, so on
     * a 2000 px tall screen coupon_price sits 780 px down and coupon_text 1280 px down.
     */
    private void initPop() {
        WindowManager mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.coupon_layout, null);
        popup = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable with a background drawable lets a tap outside the popup
        // dismiss it.
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        TextView coupon_price = (TextView) contentView.findViewById(R.id.coupon_price);
        TextView coupon_youhui = (TextView) contentView.findViewById(R.id.coupon_youhui);
        TextView coupon_text = (TextView) contentView.findViewById(R.id.coupon_text);
        TextView coupon_cancel = (TextView) contentView.findViewById(R.id.coupon_cancel);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coupon_price.getLayoutParams();
        params.setMargins(0, (int) (ScreenUtils.getScreenHeight(this) * 0.39), 0, 0);
        coupon_price.setLayoutParams(params);

        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) coupon_text.getLayoutParams();
        params5.setMargins(0, (int) (ScreenUtils.getScreenHeight(this) * 0.64), 0, 0);
        coupon_text.setLayoutParams(params5);

        Log.e("nnnd", "-->" + ScreenUtils.dp2px(this, 422));
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) coupon_youhui.getLayoutParams();
        params3.setMargins(0, (int) (ScreenUtils.getScreenHeight(this) * 0.45), 0, 0);
        coupon_youhui.setLayoutParams(params3);

        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) coupon_cancel.getLayoutParams();
        // The cancel button also gets a right margin of 14% of the width, e.g. 151 px on a 1080 px
        // wide screen (151.2 truncated by the int cast).
        params4.setMargins(0, (int) (ScreenUtils.getScreenHeight(this) * 0.25), (int) (ScreenUtils.getScreenWidth(this) * 0.14), 0);
        coupon_cancel.setLayoutParams(params4);

        // Uses money from the data loaded before the claim, since HttpInfo builds the popup before
        // it starts the reload.
        coupon_price.setText(money + "元");
        coupon_youhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpecialActivity.this, YouHuiActivity.class);
                intent.putExtra("yhq", "yhq");
                startActivity(intent);
                popup.dismiss();
            }
        });
        coupon_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.special_back:
                finish();
                break;

        }
    }

    /**
     * Sends the coupon claim request; view serves only as the anchor whose window hosts the popup.
     */
    private void HttpInfo(final View view) {
        HttpUtil.getService.reciverCoupon().enqueue(new Callback<SmsBean>() {
            @Override
            public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                if (response.body() != null) {
                    // On success the popup is built and shown first, then the lists are cleared,
                    // both adapters notified, and the topic fetched again. A result of "-1" goes
                    // to login with type 2; any other result shows the server message.
                    if (response.body().getResult().equals("1")) {
                        initPop();
                        popup.showAtLocation(view, Gravity.CENTER, 0, 0);
                        list.clear();
                        text_list.clear();
                        cate_list.clear();
                        adapter.notifyDataSetChanged();
                        titleAdapter.notifyDataSetChanged();
                        initData();
                    } else if (response.body().getResult().equals("-1")) {
                        Intent intent = new Intent(SpecialActivity.this, LoginActivity.class);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    } else {
                        Toast.makeText(SpecialActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SmsBean> call, Throwable t) {

            }
        });
    }

    /**
     * SpecialAdapter's callback for item taps, routed through the same dispatcher as the tab
     * strip.
     */
    @Override
    public void getResult(View view, String clickId, String mContent, String title) {
        onClikevent(view, clickId, mContent, title);
    }

    /**
     * Pull-to-refresh handler; it refetches with the same sid, and initData turns the spinner off
     * when the call ends.
     */
    @Override
    public void onRefresh() {

        // The notify happens before the lists are cleared, in the same pass, so the list reads the
        // emptied list at its next layout; the tab strip is told once its titles are cleared, so
        // no tab of the old data is left to tap until the reload responds.
        adapter.notifyDataSetChanged();
        text_list.clear();
        list.clear();
        cate_list.clear();
        titleAdapter.notifyDataSetChanged();
        initData();
    }
}
