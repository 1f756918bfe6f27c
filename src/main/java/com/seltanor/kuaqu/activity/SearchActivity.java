/*
 * Shows a two-column grid of search results and reloads it whenever the sort order, price range,
 * brand or keyword changes. Every request goes through the same service call and reads the same
 * shared fields: the ids from the launching intent, saleTag, priceTag, sPrice, ePrice, brandld,
 * keywords and currentPage. initView must run before initData because the callbacks use views that
 * initView looks up. A full reload (initData, onRefresh, getData or the Enter key) always asks for
 * page "0" and replaces the list. onLoadMore asks for the next page and appends it. The brand
 * radio buttons are built from each response's brand list and fill the right-hand filter drawer.
 */
package com.seltanor.kuaqu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.adapter.SearchAdapter;
import com.seltanor.kuaqu.app.App;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.MsgCenterBgBean;
import com.seltanor.kuaqu.response.SearchBean;
import com.seltanor.kuaqu.util.ScreenUtils;
import com.seltanor.kuaqu.util.SharedPreferencesUtil;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.lang.reflect.Field;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own listener for four things: pull-to-refresh and load-more on the list,
 * clicks on the sort, filter, message and drawer buttons, brand selection in the radio group, and
 * key presses in the search box.
 */
public class SearchActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener,View.OnClickListener,RadioGroup.OnCheckedChangeListener,View.OnKeyListener {
    private PullLoadMoreRecyclerView recyclerView;
    private String orderNum;
    private String orderPrice;
    private String sPrice;
    private String ePrice;
    /**
     * Id of the selected brand, copied from the checked radio button's tag; an empty string means
     * no brand filter.
     */
    private String brandld;
    /**
     * Keyword sent with every request; it starts as the intent extra and is overwritten from the
     * search box on each key event.
     */
    private String keywords;
    /**
     * Taken from the intent and may be null; null makes an empty result show the global-search
     * blank page instead of the category blank page.
     */
    private String gid;
    private TextView all;
    private TextView sale;
    private TextView price;
    private TextView choose;
    private SearchAdapter adapter;
    private EditText search;//顶部搜索框
    private DrawerLayout drawerLayout; //抽屉
    private RadioGroup radioGroup; //品牌
    private EditText lowPrice; //最低价格
    private EditText hightPrice;  //最高价格

    private TextView allWorldSearch; //全球搜索文字
    private ImageView down; //向下键
    private ImageView message; //消息
    //价格  大中小箭头
    private Drawable priceUp;
    private Drawable priceDown;
    private Drawable priceNormal;
    private Drawable chooseNormal;
    private Drawable chooseSe;
    private TextView reset; //重置
    private TextView compelete; //完成
    /**
     * Page number kept as a string; full reloads set it to "0", and only a successful load-more
     * moves it up by one.
     */
    private String currentPage;
    private SearchBean searchBean;
    private String hid;//活动id
    private String zid;//综合馆id
    private String mjid;//码酒id
    private View kind_blank; //分类搜索空白页面
    private View all_world_blank; //全球搜索空白页面


    private int priceTag=0;//0代表初始 1 代表向上尖头 2 代表向下尖头
    private int saleTag=0;//0代表初始 1 代表向上尖头 2 代表向下尖头
    /**
     * Starts true because addBrandView hides every brand button after the sixth, so the first tap
     * on the arrow shows them.
     */
    private boolean hide = true; //默认开始处于关闭状态

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        initData();
    }

    /**
     * Reads the launch extras, binds the views and listeners, loads the drawables and sets up the
     * list; it must finish before initData sends its first request.
     */
    private void initView() {
        // hid, zid and mjid fall back to an empty string when the extra is missing, so they are
        // never null when they are sent or logged.
        if (getIntent().getStringExtra("hid") != null ){
            hid = getIntent().getStringExtra("hid");
        } else {
            hid = "";
        }
        Log.e("ssppp",hid);
        if (getIntent().getStringExtra("zid") != null ){
            zid = getIntent().getStringExtra("zid");
        } else {
            zid = "";
        }
        if (getIntent().getStringExtra("mjid") != null ){
            mjid = getIntent().getStringExtra("mjid");
        } else {
            mjid = "";
        }
        kind_blank = findViewById(R.id.kind_blank);
        all_world_blank = findViewById(R.id.all_world_blank);
        allWorldSearch = findViewById(R.id.all_search);
        allWorldSearch.setOnClickListener(this);
        down = findViewById(R.id.down);
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and then shows or hides every brand button from index 6
                // onward, so the first six always stay visible.
                hide  = !hide;
                if (hide){
                    for (int i=6;i<radioGroup.getChildCount();i++){
                        //将第六个以后的隐藏起来
                        radioGroup.getChildAt(i).setVisibility(View.GONE);
                    }
                } else {
                    for (int i=6;i<radioGroup.getChildCount();i++){
                        //将第六个以后的显示出来
                        radioGroup.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        //获取是否有新消息
        message = findViewById(R.id.all_world_message);
        message.setOnClickListener(this);
        // Asks once whether there are unread messages and switches the icon to the unread image
        // only when both result and newMessage are "1"; a failed call leaves the default icon.
        HttpUtil.getService.msgCenterbg().enqueue(new Callback<MsgCenterBgBean>() {
            @Override
            public void onResponse(Call<MsgCenterBgBean> call, Response<MsgCenterBgBean> response) {
                if (response.body() != null){
                    if ("1".equals(response.body().getResult())){
                        if ("1".equals(response.body().getNewMessage())){
                            message.setImageResource(R.mipmap.weidu_msg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MsgCenterBgBean> call, Throwable t) {

            }
        });
        search = findViewById(R.id.search_search);
        search.setOnKeyListener(this);
        //品牌
        radioGroup = findViewById(R.id.right_radio);
        radioGroup.setOnCheckedChangeListener(this);


        // Compound drawables set with setCompoundDrawables are drawn only if they have bounds, so
        // each image gets its own intrinsic minimum size below.
        priceUp = getResources().getDrawable(R.mipmap.price_up);
        priceDown = getResources().getDrawable(R.mipmap.price_down);
        priceNormal = getResources().getDrawable(R.mipmap.price_normal);
        chooseNormal = getResources().getDrawable(R.mipmap.choose_normal);
        chooseSe = getResources().getDrawable(R.mipmap.choose_select);
        priceUp.setBounds(0, 0, priceUp.getMinimumWidth(), priceUp.getMinimumHeight());//必须设置图片大小，否则不显示
        priceDown.setBounds(0, 0, priceDown.getMinimumWidth(), priceDown.getMinimumHeight());//必须设置图片大小，否则不显示
        priceNormal.setBounds(0, 0, priceNormal.getMinimumWidth(), priceNormal.getMinimumHeight());//必须设置图片大小，否则不显示
        chooseNormal.setBounds(0, 0, chooseNormal.getMinimumWidth(), chooseNormal.getMinimumHeight());//必须设置图片大小，否则不显示
        chooseSe.setBounds(0, 0, chooseSe.getMinimumWidth(), chooseSe.getMinimumHeight());
        //重置
        reset = findViewById(R.id.right_reset);
        compelete = findViewById(R.id.right_complete);
        reset.setOnClickListener(this);
        compelete.setOnClickListener(this);
        all = findViewById(R.id.search_all);
        sale = findViewById(R.id.search_sale);
        price = findViewById(R.id.search_price);
        choose = findViewById(R.id.search_choose);
        lowPrice = findViewById(R.id.search_low);

        // Both watchers copy the whole field text into sPrice or ePrice on every edit, so clearing
        // a field also sets its filter to an empty string.
        lowPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                sPrice = lowPrice.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        hightPrice = findViewById(R.id.search_high);
        hightPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ePrice = hightPrice.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        drawerLayout = findViewById(R.id.search_drawer);
        // Locked closed, the drawer cannot be swiped open; it opens only through the openDrawer
        // call on the filter button.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        all.setOnClickListener(this);
        sale.setOnClickListener(this);
        price.setOnClickListener(this);
        choose.setOnClickListener(this);
        // These filter extras may be absent and then stay null until a sort or reset button sets
        // them to an empty string.
        Intent intent = getIntent();
        keywords = intent.getStringExtra("keywords");
        gid = intent.getStringExtra("gid");
        orderNum = intent.getStringExtra("orderNum");
        orderPrice = intent.getStringExtra("orderPrice");
        sPrice = intent.getStringExtra("sPrice");
        ePrice = intent.getStringExtra("ePrice");
        brandld = intent.getStringExtra("brandld");

        recyclerView = findViewById(R.id.search_recycle);
        // Two columns; the adapter is attached once here, and every response only swaps or extends
        // its list.
        recyclerView.setGridLayout(2);
        adapter = new SearchAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnPullLoadMoreListener(this);
        if (keywords != null){
            search.setText(keywords);
        }
    }
    /**
     * First load: asks for page "0" with the values from the intent, fills the grid and builds the
     * brand buttons, which start with no children.
     */
    private void initData() {
        currentPage = "0";
        // Sort flags go out as strings, for example saleTag 0 and priceTag 2 become "0" and "2";
        // the last argument is always empty.
        HttpUtil.getService.search(mjid,hid,zid,gid,String.valueOf(saleTag), String.valueOf(priceTag),sPrice, ePrice, brandld, keywords, currentPage,"").enqueue(new Callback<SearchBean>() {
            @Override
            public void onResponse(Call<SearchBean> call, Response<SearchBean> response) {
                // The loading indicator is stopped first so it ends whatever the body holds.
                recyclerView.setPullLoadMoreCompleted();
                if (response.body() != null){
                    if ("1".equals(response.body().getResult())){
                        Gson gson = new Gson();
                        Log.e("sdsk",gson.toJson(response.body()));
                        searchBean = response.body();
                        adapter.setList(response.body().getList());
                        adapter.notifyDataSetChanged();
                        addBrandView(response.body().getBrand());
                        // Blank page choice: with no gid, an empty list shows the global blank
                        // page; with a gid, an empty list shows the category blank page; a
                        // non-empty list hides both.
                        if (gid == null && response.body().getList().size() > 0 ){
                            //全球
                            all_world_blank.setVisibility(View.GONE);
                            kind_blank.setVisibility(View.GONE);
                        } else if (gid == null && response.body().getList().size() == 0 ){
                            all_world_blank.setVisibility(View.VISIBLE);
                            kind_blank.setVisibility(View.GONE);
                        } else if (gid != null && response.body().getList().size() > 0 ){
                            all_world_blank.setVisibility(View.GONE);
                            kind_blank.setVisibility(View.GONE);
                        } else {
                            all_world_blank.setVisibility(View.GONE);
                            kind_blank.setVisibility(View.VISIBLE);
                        }
                    } else {
                        showToastMessage(response.body().getMsg());
                    }
                } else {
                    // No body at all is handled like an empty category result.
                    all_world_blank.setVisibility(View.GONE);
                    kind_blank.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<SearchBean> call, Throwable t) {
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * Pull-to-refresh clears the brand buttons before the request, because the response adds a new
     * set with addBrandView and the ids 0..n-1 must not repeat.
     */
    @Override
    public void onRefresh() {
        radioGroup.removeAllViews();
        currentPage = "0";
        HttpUtil.getService.search(mjid,hid,zid,gid,String.valueOf(saleTag), String.valueOf(priceTag),sPrice, ePrice, brandld, keywords, currentPage,"").enqueue(new Callback<SearchBean>() {
            @Override
            public void onResponse(Call<SearchBean> call, Response<SearchBean> response) {
                recyclerView.setPullLoadMoreCompleted();
                if (response.body() != null){
                    if ("1".equals(response.body().getResult())){
                            adapter.setList(response.body().getList());
                            adapter.notifyDataSetChanged();
                            addBrandView(response.body().getBrand());
                        if (gid == null && response.body().getList().size() > 0 ){
                            //全球
                            all_world_blank.setVisibility(View.GONE);
                            kind_blank.setVisibility(View.GONE);
                        } else if (gid == null && response.body().getList().size() == 0 ){
                            all_world_blank.setVisibility(View.VISIBLE);
                            kind_blank.setVisibility(View.GONE);
                        } else if (gid != null && response.body().getList().size() > 0 ){
                            all_world_blank.setVisibility(View.GONE);
                            kind_blank.setVisibility(View.GONE);
                        } else {
                            all_world_blank.setVisibility(View.GONE);
                            kind_blank.setVisibility(View.VISIBLE);
                        }
                    } else {
                        showToastMessage(response.body().getMsg());
                    }
                } else {
                    all_world_blank.setVisibility(View.GONE);
                    kind_blank.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<SearchBean> call, Throwable t) {
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * Requests the page after currentPage and appends it to the list; e.g. currentPage "2" asks
     * for "3" and becomes "3" only if the result is "1".
     */
    @Override
    public void onLoadMore() {
        HttpUtil.getService.search(mjid,hid,zid,gid,String.valueOf(saleTag), String.valueOf(priceTag),sPrice, ePrice, brandld, keywords, Integer.parseInt(currentPage)+1 + "","").enqueue(new Callback<SearchBean>() {
            @Override
            public void onResponse(Call<SearchBean> call, Response<SearchBean> response) {
                recyclerView.setPullLoadMoreCompleted();
                // With no body the page count stays the same, so the next load-more asks for that
                // page again.
                if (response.body() == null){
                    return;
                }
                if ("1".equals(response.body().getResult())){
                    adapter.addList(response.body().getList());
                    adapter.notifyDataSetChanged();
                    // The page is advanced only after a successful append, so a failed or rejected
                    // page does not skip any pages.
                    currentPage = Integer.parseInt(currentPage) + 1 + "";
                } else {
                    showToastMessage(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<SearchBean> call, Throwable t) {
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * All sort taps reload through getData at page 0; the drawer's reset button only clears the
     * filter fields, and the complete button closes the drawer and then reloads.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.all_world_message: //全球的消息
                // Opens the message center only if the stored login flag is exactly "1"; a missing
                // or other value sends the user to login with type 2.
                if (SharedPreferencesUtil.getString(this, App.iflogin)!= null && SharedPreferencesUtil.getString(this,App.iflogin).equals("1")){
                    Intent intent = new Intent(this,MsgCenterActivity.class);
                    startActivity(intent);
                } else {
                    // 跳转至登录界面
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("type",2);
                    startActivity(intent);
                }
                break;
            // Clears both sorts, the price range and the brand, and puts the arrows and colours
            // back; keywords and the intent ids are kept for the reload.
            case R.id.search_all:
                all.setTextColor(getResources().getColor(R.color.erba));
                saleTag=0;
                priceTag=0;
                sPrice = "";
                ePrice = "";
                brandld = "";
                // clearCheck fires onCheckedChanged with -1, which that method ignores, so brandld
                // keeps the empty string set just above.
                radioGroup.clearCheck();
                lowPrice.getText().clear();
                hightPrice.getText().clear();
                price.setCompoundDrawables(null,null,priceNormal,null);
                choose.setCompoundDrawables(null,null,chooseNormal,null);
                sale.setCompoundDrawables(null,null,priceNormal,null);
                sale.setTextColor(getResources().getColor(R.color.jiuba));
                price.setTextColor(getResources().getColor(R.color.jiuba));
                getData();
                break;
            case R.id.search_sale:
                all.setTextColor(getResources().getColor(R.color.jiuba));
                sale.setTextColor(getResources().getColor(R.color.erba));
                // The sales sort cycles 0→1→2→1→2; only the All button or Enter sets it back to 0.
                // The price sort is not reset here, so both can be active in one request.
                switch (saleTag){
                    case 0:
                        saleTag = 1;
                        sale.setCompoundDrawables(null,null,priceUp,null);
                        break;
                    case 1:
                        saleTag = 2;
                        sale.setCompoundDrawables(null,null,priceDown,null);
                        break;
                    case 2:
                        saleTag = 1;
                        sale.setCompoundDrawables(null,null,priceUp,null);
                        break;
                }
                getData();
                break;
            case R.id.search_price:
                all.setTextColor(getResources().getColor(R.color.jiuba));
                price.setTextColor(getResources().getColor(R.color.erba));
                // Same cycle as the sales sort: the first tap sets it to ascending (1), and later
                // taps switch between 1 and 2.
                switch (priceTag){
                    case 0:
                        priceTag = 1;
                        price.setCompoundDrawables(null,null,priceUp,null);
                        break;
                    case 1:
                        priceTag = 2;
                        price.setCompoundDrawables(null,null,priceDown,null);
                        break;
                    case 2:
                        priceTag = 1;
                        price.setCompoundDrawables(null,null,priceUp,null);
                        break;
                }
                getData();
                break;
            case R.id.search_choose:
                drawerLayout.openDrawer(GravityCompat.END);
                break;
                //全球搜索
            case R.id.all_search:
                Intent intent = new Intent(this,MainActivity.class);
                intent.putExtra("page",0);
                // CLEAR_TOP brings back an existing MainActivity and closes the activities above
                // it, this one included, on page 0.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            // Only the fields and the checked brand are cleared; nothing is fetched until the
            // complete button is tapped.
            case R.id.right_reset:
                lowPrice.getText().clear();
                hightPrice.getText().clear();
                sPrice = "";
                ePrice = "";
                brandld = "";
                radioGroup.clearCheck();
                break;
            case R.id.right_complete:
                drawerLayout.closeDrawers();
                getData();
                break;
        }
    }

    /**
     * Reloads page 0 with the current filters, replaces the list and stores the response in
     * searchBean; the brand buttons are not rebuilt, so the brand that is checked stays checked.
     */
    public void getData(){
        currentPage = "0";
        HttpUtil.getService.search(mjid,hid,zid,gid,String.valueOf(saleTag), String.valueOf(priceTag),sPrice, ePrice, brandld, keywords, currentPage,"").enqueue(new Callback<SearchBean>() {
            @Override
            public void onResponse(Call<SearchBean> call, Response<SearchBean> response) {
                recyclerView.setPullLoadMoreCompleted();
                if (response.body() != null){
                    if ("1".equals(response.body().getResult())){
                        searchBean = response.body();
                        adapter.setList(response.body().getList());
                        adapter.notifyDataSetChanged();
                        if (gid == null && response.body().getList().size() > 0 ){
                            //全球
                            all_world_blank.setVisibility(View.GONE);
                            kind_blank.setVisibility(View.GONE);
                        } else if (gid == null && response.body().getList().size() == 0 ){
                            all_world_blank.setVisibility(View.VISIBLE);
                            kind_blank.setVisibility(View.GONE);
                        } else if (gid != null && response.body().getList().size() > 0 ){
                            all_world_blank.setVisibility(View.GONE);
                            kind_blank.setVisibility(View.GONE);
                        } else {
                            all_world_blank.setVisibility(View.GONE);
                            kind_blank.setVisibility(View.VISIBLE);
                        }
                    } else {
                        showToastMessage(response.body().getMsg());
                    }
                } else {
                    all_world_blank.setVisibility(View.GONE);
                    kind_blank.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<SearchBean> call, Throwable t) {
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * The checked button's id is its position in the brand list, set in addBrandView, and its tag
     * holds the brand id that goes into brandld.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // clearCheck reports -1, so a negative id leaves brandld as the caller set it.
        if (checkedId >= 0) {
            RadioButton rb = (RadioButton) radioGroup.findViewById(checkedId);
            if (rb.isChecked()) {
                brandld = (String) rb.getTag();
            }
        }
    }

    /**
     * Adds one radio button per brand to the drawer's group; callers that refill the group are
     * expected to clear it first, since ids come from list positions.
     */
    public void addBrandView(List<SearchBean.BrandBean> brandBeen){
        // Width is a third of the screen minus 100dp: on a 1080px screen at density 3 that is
        // (1080 − 300) / 3 = 260px. One params object is shared by all the buttons.
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams((ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(this,100))/3,RadioGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ScreenUtils.dp2px(this,10),ScreenUtils.dp2px(this,10),0,0);
        for (int i=0;i<brandBeen.size();i++){
            RadioButton rb = new RadioButton(this);
            rb.setText(brandBeen.get(i).getName());
            rb.setButtonDrawable(null);
            // On API 19 and below, the radio circle is also cleared through the superclass's
            // mButtonDrawable field by reflection; if that fails, the stack trace is only printed.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                try {
                    Field field = rb.getClass().getSuperclass().getDeclaredField("mButtonDrawable");
                    field.setAccessible(true);
                    field.set(rb, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            rb.setBackground(getResources().getDrawable(R.drawable.brand));
            rb.setPadding(ScreenUtils.dp2px(this,10),0,ScreenUtils.dp2px(this,10),0);
            rb.setLayoutParams(layoutParams);
            rb.setTextColor(getResources().getColor(R.color.word));
            // The tag carries the brand id read back in onCheckedChanged; the id is the list
            // index, which findViewById uses to find the button.
            rb.setTag(brandBeen.get(i).getId());
            rb.setId(i);
            rb.setMaxLines(1);
            rb.setEllipsize(TextUtils.TruncateAt.END);
            rb.setGravity(Gravity.CENTER);
            // Only the first six buttons (indices 0–5) start visible, matching the loop from index
            // 6 in the arrow button's listener.
            if (i > 5 ){
                rb.setVisibility(View.GONE);
            }
            radioGroup.addView(rb);
        }
    }

    /**
     * Any key in the search box updates keywords; Enter (its key-down) hides the keyboard, resets
     * every sort and filter, and runs a new page-0 search that builds the brand buttons anew.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        keywords = search.getText().toString();
        // The keyword is copied before this check, so the other keys also keep keywords up to date
        // for later sort or refresh requests.
        if (keyCode==KeyEvent.KEYCODE_ENTER && event.getAction()==KeyEvent.ACTION_DOWN){
            InputMethodManager manager = ((InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
            if(manager.isActive()){
                manager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            // Resets the same filter state as the All button but greys the sort labels with the
            // hint colour; the price fields are not cleared here.
            saleTag=0;
            priceTag=0;
            sPrice = "";
            ePrice = "";
            brandld = "";
            currentPage = "0";
            price.setCompoundDrawables(null,null,priceNormal,null);
            choose.setCompoundDrawables(null,null,chooseNormal,null);
            sale.setCompoundDrawables(null,null,priceNormal,null);
            sale.setTextColor(getResources().getColor(R.color.hint));
            price.setTextColor(getResources().getColor(R.color.hint));
            radioGroup.removeAllViews(); // the response adds the brand buttons anew
            HttpUtil.getService.search(mjid,hid,zid,gid,String.valueOf(saleTag), String.valueOf(priceTag),sPrice, ePrice, brandld, keywords, currentPage,"").enqueue(new Callback<SearchBean>() {
                @Override
                public void onResponse(Call<SearchBean> call, Response<SearchBean> response) {
                    recyclerView.setPullLoadMoreCompleted();
                    if (response.body() != null){
                        if ("1".equals(response.body().getResult())){
                            adapter.setList(response.body().getList());
                            adapter.notifyDataSetChanged();
                            addBrandView(response.body().getBrand());
                            if (gid == null && response.body().getList().size() > 0 ){
                                //全球
                                all_world_blank.setVisibility(View.GONE);
                                kind_blank.setVisibility(View.GONE);
                            } else if (gid == null && response.body().getList().size() == 0 ){
                                all_world_blank.setVisibility(View.VISIBLE);
                                kind_blank.setVisibility(View.GONE);
                            } else if (gid != null && response.body().getList().size() > 0 ){
                                all_world_blank.setVisibility(View.GONE);
                                kind_blank.setVisibility(View.GONE);
                            } else {
                                all_world_blank.setVisibility(View.GONE);
                                kind_blank.setVisibility(View.VISIBLE);
                            }
                        } else {
                            showToastMessage(response.body().getMsg());
                        }
                    } else {
                        all_world_blank.setVisibility(View.GONE);
                        kind_blank.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<SearchBean> call, Throwable t) {
                    recyclerView.setPullLoadMoreCompleted();
                }
            });
            // Returning true consumes Enter so the box gets no newline; other keys return false
            // and are handled as usual.
            return true;
        }
        return false;
    }
}
