/*
 * Shows a home feed: a vertical list of modules and a horizontal strip of category tabs, both
 * filled from one specialList request. initData and onRefresh fill list and cate_list and notify
 * the adapters; getTabInfo then builds the tab titles and a map from each module's unique id to
 * its list position. Module clicks and tab clicks both go through onClikevent, which picks a
 * target screen by click id; id "7" uses that map to scroll to a module. The field money is set
 * when data loads and read later by the coupon popup; cart_num is set on load and again by each
 * fly-to-cart event, whose animation reads it. The global App.cartNum is also set on load and
 * raised when that animation ends.
 */
package com.seltanor.kuaqu.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.activity.DetailActivity;
import com.seltanor.kuaqu.activity.LoginActivity;
import com.seltanor.kuaqu.activity.MainActivity;
import com.seltanor.kuaqu.activity.MsgCenterActivity;
import com.seltanor.kuaqu.activity.SearchActivity;
import com.seltanor.kuaqu.activity.SearchRecordActivity;
import com.seltanor.kuaqu.activity.SpecialActivity;
import com.seltanor.kuaqu.activity.WebActivity;
import com.seltanor.kuaqu.activity.YouHuiActivity;
import com.seltanor.kuaqu.activity.ZxingActivity;
import com.seltanor.kuaqu.adapter.SpecialAdapter;
import com.seltanor.kuaqu.adapter.TitleAdapter;
import com.seltanor.kuaqu.app.App;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.CartAnimBean;
import com.seltanor.kuaqu.response.MsgCenterBgBean;
import com.seltanor.kuaqu.response.SmsBean;
import com.seltanor.kuaqu.response.SpecialBean;
import com.seltanor.kuaqu.util.BezierTypeEvaluator;
import com.seltanor.kuaqu.util.MyItemDecoration;
import com.seltanor.kuaqu.util.ScreenUtils;
import com.seltanor.kuaqu.util.SharedPreferencesUtil;
import com.seltanor.kuaqu.util.UmengEventUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements SpecialAdapter.CallBack so that clicks inside list items reach this fragment through
 * getResult.
 */
public class  Fragment_all_world extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,SpecialAdapter.CallBack {

    private View view;
    private ImageView zxing,message,all_world_back_top;
    private TextView search;
    private SwipeRefreshLayout swipe;
    private RecyclerView recyclerView,global_tab_recy;
    private SpecialAdapter adapter;
    private TitleAdapter titleAdapter;
    /**
     * Module rows shown by the SpecialAdapter built from this object; later code clears and
     * refills this same object and never reassigns the field.
     */
    private List<SpecialBean.ModelListBean> list;
    private List<SpecialBean.CateListBean> cate_list;
    /**
     * Tab titles, filled in the same order as cate_list so that a tab position also indexes
     * cate_list.
     */
    private List<String> text_list;
    private LinearLayoutManager manager;
    private TextView cart_num,main_cart;
    /**
     * Coupon amount from the last successful load, shown by initPop as the popup price text.
     */
    private String money;
    private PopupWindow popup;
    private RelativeLayout main_liner;
    /**
     * Request code of the camera permission request, checked again in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE = 1;
    /**
     * A scroll deferred by moveToPosition: move is true while mIndex still has to be brought into
     * view. The scroll listener reads and resets it.
     */
    private boolean move;
    private int mIndex;
    /**
     * Module unique id mapped to adapter position; built by getTabInfo and used by click id "7".
     */
    private Map<String, Integer> map = new HashMap<>();
    private LinearLayout line;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached and reused when onCreateView runs again, but initview and
        // initData still run each time, so views get new listeners and adapters and a new request
        // is sent.
        if (view==null){
            view=inflater.inflate(R.layout.fragment_all_world,container,false);
        }
        initview();
        initData();
        return view;
    }


    //获取消息状态
    private void msg() {
        // Shows the unread icon only when both result and newMessage are "1". Any other reply,
        // including a null body, shows the default icon. A network failure shows msg_old instead.
        HttpUtil.getService.msgCenterbg().enqueue(new Callback<MsgCenterBgBean>() {
            @Override
            public void onResponse(Call<MsgCenterBgBean> call, final Response<MsgCenterBgBean> response) {
                if (response.body()!=null){
                    if ("1".equals(response.body().getResult())){
                        if("1".equals(response.body().getNewMessage())){
                            message.setImageResource(R.mipmap.weidu_msg);
                        }else {
                            message.setImageResource(R.mipmap.all_world_message);
                        }
                    }else {
                        message.setImageResource(R.mipmap.all_world_message);
                    }
                }else {
                    message.setImageResource(R.mipmap.all_world_message);
                }
            }

            @Override
            public void onFailure(Call<MsgCenterBgBean> call, Throwable t) {
                message.setImageResource(R.mipmap.msg_old);
            }
        });
    }

    private void initview() {
        all_world_back_top = (ImageView) view.findViewById(R.id.all_world_back_top);
        all_world_back_top.setOnClickListener(this);
        zxing= (ImageView) view.findViewById(R.id.all_world_scan);
        zxing.setOnClickListener(this);
        message= (ImageView) view.findViewById(R.id.message);
        message.setOnClickListener(this);
        search= (TextView) view.findViewById(R.id.all_world_search);
        search.setOnClickListener(this);
        swipe= (SwipeRefreshLayout) view.findViewById(R.id.all_world_swipe);
        swipe.setOnRefreshListener(this);
        recyclerView= (RecyclerView) view.findViewById(R.id.all_world_recycler);
        // Item changes never resize the list view itself, so RecyclerView can skip a full relayout
        // of its container when data changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);//设置RecyclerView是否开启嵌套滑动功能
        global_tab_recy=(RecyclerView)view.findViewById(R.id.global_tab_recy);
        line=(LinearLayout)view.findViewById(R.id.b);

        // These lists must exist before any request returns, because the callbacks only clear,
        // append to and notify these same objects.
        list=new ArrayList<>();
        text_list=new ArrayList<>();
        cate_list=new ArrayList<>();
        adapter=new SpecialAdapter(list,getContext());
        adapter.setCallBack(this);
        manager=new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyItemDecoration());
        recyclerView.setAdapter(adapter);

        // Shows or hides the back-to-top button on scroll and finishes any scroll that
        // moveToPosition deferred.
        recyclerView.addOnScrollListener(new MyRecyclerViewScrollListener());

        titleAdapter=new TitleAdapter(text_list,getContext());
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        global_tab_recy.setLayoutManager(layoutManager);
        global_tab_recy.setAdapter(titleAdapter);

        // The message icon is also refreshed in onResume, so it tracks unread state each time the
        // fragment comes back.
        msg();

        // onCreateView can run initview more than once on the cached view. EventBus throws if the
        // same subscriber registers twice, hence the check.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    private void initData() {
        // Only a "1" result changes anything. The new modules and categories are appended, not
        // swapped in, so any caller that reloads must clear the three lists first. A null body or
        // a network failure leaves the screen as it is.
        HttpUtil.getService.specialList("").enqueue(new Callback<SpecialBean>() {
            @Override
            public void onResponse(Call<SpecialBean> call, Response<SpecialBean> response) {
                if (getActivity() == null) {
                    return;
                }
                if (response.body()!=null){
                    if ("1".equals(response.body().getResult())){
                        Gson gson=new Gson();
                        Log.e("json",gson.toJson(response.body()));
                        list.addAll(response.body().getModelList());
                        cate_list.addAll(response.body().getCateList());
                        // The badge lives in the host activity's layout, not in this fragment's
                        // view. The animation's end handler uses the one that each event looks up.
                        cart_num=(TextView)getActivity().findViewById(R.id.cart_num);
                        // The count must be a decimal integer string. For example "3" makes the
                        // badge visible with text "3", while "0" hides it.
                        App.cartNum=Integer.parseInt(response.body().getShopingCarNum());
                        if(App.cartNum>0){
                            cart_num.setVisibility(View.VISIBLE);
                        }else {
                            cart_num.setVisibility(View.GONE);
                        }
                        cart_num.setText(""+App.cartNum);
                        money=response.body().getCouponMoneyLq();
                        adapter.notifyDataSetChanged();
                        // Must run after both lists are filled, since it builds the tab titles and
                        // the id-to-position map from them.
                        getTabInfo();
                    }else {
                        showToastMessage(response.body().getMsg());
                    }
                }

            }

            @Override
            public void onFailure(Call<SpecialBean> call, Throwable t) {
            }
        });
    }

    /**
     * With modules whose unique ids are A, B and C, the map becomes A→0, B→1, C→2, and a tab with
     * click id "7" and content "B" scrolls to position 1. If two modules share an id, the later
     * position wins. When there are no categories the tab strip is hidden and no map entries are
     * added.
     */
    private void getTabInfo(){
        if(cate_list.size()!=0){
            line.setVisibility(View.VISIBLE);
            for(int i=0;i<cate_list.size();i++){
                text_list.add(cate_list.get(i).getTitle());
            }
            for (int i=0;i<list.size();i++){
                map.put(list.get(i).getModelUniqueId(),i);
            }
            titleAdapter.notifyDataSetChanged();
        }else {
            line.setVisibility(View.GONE);
        }

        // Tab position indexes cate_list directly, which works because text_list was filled from
        // cate_list in the same order.
        titleAdapter.setOnItemClickListener(new TitleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onClikevent(view,cate_list.get(position).getClickId(),cate_list.get(position).getClickContent(),cate_list.get(position).getTitle());
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Fetches unread status again each time the fragment resumes.
        msg();
    }

    /**
     *下啦刷新
     */
    @Override
    public void onRefresh() {
        // Empties all three lists before asking for fresh data, since the reply is appended.
        // Unlike initData, this path does not update the cart badge.
        adapter.notifyDataSetChanged();
        list.clear();
        text_list.clear();
        cate_list.clear();
        titleAdapter.notifyDataSetChanged();
        HttpUtil.getService.specialList("").enqueue(new Callback<SpecialBean>() {
            @Override
            public void onResponse(Call<SpecialBean> call, Response<SpecialBean> response) {
                // The spinner is stopped before the body is checked, so it also stops on a null
                // body or an error result. onFailure stops it as well.
                swipe.setRefreshing(false);
                if (response.body()!=null){
                    if ("1".equals(response.body().getResult())){
                        Gson gson=new Gson();
                        Log.e("json",gson.toJson(response.body()));
                        list.addAll(response.body().getModelList());
                        cate_list.addAll(response.body().getCateList());
                        money=response.body().getCouponMoneyLq();
                        adapter.notifyDataSetChanged();
                        getTabInfo();
                    }else {
                        showToastMessage(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<SpecialBean> call, Throwable t) {
                swipe.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.all_world_scan:
                // Opens the scanner directly when camera permission is already held; otherwise the
                // scanner opens from onRequestPermissionsResult.
                checkPermission();
                UmengEventUtils.tozbarClick(getContext());
                break;
            case R.id.message:
                // The stored login flag must equal "1"; a missing value or anything else opens the
                // login screen with type 2.
                if (SharedPreferencesUtil.getString(getContext(), App.iflogin) != null && SharedPreferencesUtil.getString(getContext(), App.iflogin).equals("1")) {
                    Intent intent = new Intent(getActivity(), MsgCenterActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
                break;
            case R.id.all_world_search:
                Intent intent=new Intent(getActivity(), SearchRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.all_world_back_top:
                recyclerView.smoothScrollToPosition(0);
                break;
        }
    }

    @Override
    public void getResult(View view, String clickId, String mContent, String title) {
        // Sends adapter item clicks into the same dispatcher the tab strip uses, so both paths
        // share one set of click-id rules.
        onClikevent(view,clickId,mContent,title);
    }

    /**
     * 首页各个item的点击事件跳转
     * @param view
     * @param clickId
     * @param mContent
     */
    public void onClikevent(View view, String clickId, String mContent, String title) {
        // The meaning of mContent depends on the click id: a goods id for "1", a URL for "2", an
        // album id for "3", a search value for "4", and a module unique id for "7". Any id not
        // listed here does nothing.
        Log.e("app",clickId);
        if(clickId.equals("1")){
            //点击商品
            UmengEventUtils.todetailClick(getContext());
            Intent intent=new Intent();
            intent.setClass(getContext(), DetailActivity.class);
            intent.putExtra("gid",mContent);
            // SINGLE_TOP reuses the detail screen if it is already on top of the task instead of
            // stacking a copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }else if(clickId.equals("2")){
            //网址
            Intent intent = new Intent();
            intent.setClass(getContext(), WebActivity.class);
            intent.putExtra("url", mContent);
            intent.putExtra("title", title);
            startActivity(intent);
        }else if(clickId.equals("3")){
            //专辑
            Intent intent=new Intent();
            intent.setClass(getContext(), SpecialActivity.class);
            intent.putExtra("sid",mContent);
            intent.putExtra("title",title);
            startActivity(intent);
        }else if(clickId.equals("4")){
            //搜索
            Intent intent=new Intent();
            intent.setClass(getContext(), SearchActivity.class);
            intent.putExtra("gid",mContent);
            startActivity(intent);
        }else if(clickId.equals("5")){
            //首页
            Intent intent=new Intent();
            intent.setClass(getContext(), MainActivity.class);
            // The global flag is set before MainActivity starts, so it is in place when that
            // screen starts.
            App.FlagId=2;
            startActivity(intent);
        }else if(clickId.equals("6")){
            //领券
            if (SharedPreferencesUtil.getString(getContext(), App.iflogin) != null && SharedPreferencesUtil.getString(getContext(), App.iflogin).equals("1")) {
                // The clicked view is passed on as the anchor for the coupon popup.
                HttpInfo(view);
            } else {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }

        }else if(clickId.equals("7")){
            //定位某个楼层
            for (Map.Entry<String, Integer> entry : map.entrySet()) {
                if (entry.getKey().equals(mContent)) {
                    Log.e("rrr","--->"+String.valueOf(entry.getValue()));
                    manager.scrollToPositionWithOffset(entry.getValue(),0);
                }
            }
        }else if(clickId.equals("8")){
            //优惠券列表
            Intent intent = new Intent();
            intent.setClass(getContext(), YouHuiActivity.class);
            startActivity(intent);
        }
    }
    /**
     * Brings position n to the top of the list. Example with items 3 to 7 visible: n=2 scrolls
     * smoothly up to it; n=5 gives movePosition 2, so the list scrolls by the top offset of the
     * third visible child; n=10 first scrolls it into view and records it so the scroll listener
     * calls this method again.
     */
    private void moveToPosition(Integer n) {
        // 第一个可见位置
        int firstItem = manager.findFirstVisibleItemPosition();
        // 最后一个可见位置
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            // 如果跳转位置firstItem 之前(滑出屏幕的情况)，就smoothScrollToPosition可以直接跳转，
            recyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            // 跳转位置在firstItem 之后，lastItem之间（显示在当前屏幕），smoothScrollBy来滑动到指定位置
            int movePosition = n - firstItem;
            // movePosition counts visible children, not adapter positions, so it is bounds-checked
            // before getChildAt.
            if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(movePosition).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 如果要跳转的位置在lastItem 之后，则先调用smoothScrollToPosition将要跳转的位置滚动到可见位置
            // 再通过onScrollStateChanged控制再次调用当前moveToPosition方法，执行上一个判断中的方法
            recyclerView.smoothScrollToPosition(n);
            move = true; mIndex = n;
        }
    }

    /**
     * A "1" result shows the coupon popup and then reloads the feed. A "-1" result opens the login
     * screen with type 2. Any other result shows the server message as a toast. Network failure is
     * silent.
     */
    private void HttpInfo(final View view) {
        HttpUtil.getService.reciverCoupon().enqueue(new Callback<SmsBean>() {
            @Override
            public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                if(response.body()!=null){
                    if (response.body().getResult().equals("1")) {
                        // A new popup is built on every successful claim, so popup must be created
                        // before it is shown. Its price text comes from money as it was before
                        // this reload.
                        initPop();
                        popup.showAtLocation(view, Gravity.CENTER,0,0);
                        // The lists are cleared first because initData appends to them, and their
                        // adapters are told at once.
                        list.clear();
                        text_list.clear();
                        cate_list.clear();
                        adapter.notifyDataSetChanged();
                        titleAdapter.notifyDataSetChanged();
                        initData();
                    }else if(response.body().getResult().equals("-1")){
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    } else{
                        Toast.makeText(getContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SmsBean> call, Throwable t) {

            }
        });
    }

    /**
     * Builds a full-width coupon popup and places its text views by top margins that are fractions
     * of screen height. On a 2000 px tall screen the margins come to 780 px for the price, 900 px
     * for the button, 1280 px for the text and 500 px for cancel. Cancel also gets a right margin
     * of 14% of screen width, which is 151 px on a 1080 px wide screen.
     */
    private void initPop() {
        //初始化优惠劵弹窗
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);

        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.coupon_layout,
                null);
        popup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popup.setFocusable(true);// 让弹窗获取焦点以接收点击事件
        popup.setOutsideTouchable(true);// 点击其他地方，popup消失
        popup.setBackgroundDrawable(new BitmapDrawable());// 设置允许在外点击消失
        //相应控件
        TextView coupon_price = (TextView) contentView.findViewById(R.id.coupon_price);
        TextView coupon_youhui = (TextView) contentView.findViewById(R.id.coupon_youhui);
        TextView coupon_text = (TextView) contentView.findViewById(R.id.coupon_text);
        TextView coupon_cancel = (TextView) contentView.findViewById(R.id.coupon_cancel);

        // The cast needs each of these views to sit directly inside a RelativeLayout in
        // coupon_layout; any other parent throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coupon_price
                .getLayoutParams();
        params.setMargins(0, (int) (ScreenUtils.getScreenHeight(getContext()) * 0.39), 0, 0);// 这里对应的上下左右的间距，可以按照实际需求进行调整。
        coupon_price.setLayoutParams(params);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) coupon_text
                .getLayoutParams();
        params2.setMargins(0, (int) (ScreenUtils.getScreenHeight(getContext()) * 0.64), 0, 0);// 这里对应的上下左右的间距，可以按照实际需求进行调整。
        coupon_text.setLayoutParams(params2);

        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) coupon_youhui
                .getLayoutParams();
        params3.setMargins(0, (int) (ScreenUtils.getScreenHeight(getContext()) * 0.45), 0, 0);// 这里对应的上下左右的间距，可以按照实际需求进行调整。
        coupon_youhui.setLayoutParams(params3);

        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) coupon_cancel
                .getLayoutParams();
        params4.setMargins(0, (int) (ScreenUtils.getScreenHeight(getContext()) * 0.25), (int) (ScreenUtils.getScreenWidth(getContext())*0.14), 0);// 这里对应的上下左右的间距，可以按照实际需求进行调整。
        coupon_cancel.setLayoutParams(params4);

        //赋值
        coupon_price.setText(money + "元");
        // Opens the coupon list with the yhq and flag extras, then closes the popup.
        coupon_youhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), YouHuiActivity.class);
                intent.putExtra("yhq", "yhq");
                intent.putExtra("flag",1);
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


    /**
     * When the list comes to rest at the top, the back-to-top button is hidden. When it rests
     * anywhere else, or the user starts dragging, the button is shown. A settling state leaves the
     * button unchanged.
     */
    private class MyRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // This is the same LinearLayoutManager as the field, because the listener is attached
            // only to the list that uses it.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();

            if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 不滚动
                if (firstVisibleItemPosition == 0){
                    all_world_back_top.setVisibility(View.INVISIBLE);
                } else {
                    all_world_back_top.setVisibility(View.VISIBLE);
                }
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {// 拖动
                all_world_back_top.setVisibility(View.VISIBLE);
            }
            // The pending flag is reset before moveToPosition runs. Once the target has been
            // scrolled into view, the second call can take the in-screen branch and line its top
            // up exactly.
            if (move) {
                move = false;
                moveToPosition(mIndex);
            }

        }
    }

    public void checkPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {Manifest.permission.CAMERA};
            // Asking through the fragment, not the activity, sends the answer to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(permissions, REQUEST_CODE);
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), ZxingActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // An empty result array, which happens when the request is interrupted, counts as a
            // denial and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ZxingActivity.class);
                startActivity(intent);
            } else {
                showToastMessage("申请权限被拒绝");
            }
        }
    }

    /**
     * 添加购物侧飞入购物车动画
     */
    @Subscribe
    public void  onEventMainThread(CartAnimBean event){
        // The @Subscribe has no thread mode, so EventBus delivers on the posting thread; the view
        // lookups and animation here need it to be the main thread. The target views and the
        // badge are looked up again for every event, and only the message "jump" starts the
        // animation.
        main_liner = (RelativeLayout) getActivity().findViewById(R.id.main_liner);
        main_cart=(TextView)getActivity().findViewById(R.id.main_cart);
        cart_num=(TextView)getActivity().findViewById(R.id.cart_num);
        if(event.getMsg().equals("jump")){
            showAnimCart(event);
        }
    }

    /**
     * Window coordinates minus the container's window position give points relative to main_liner.
     * Example: start icon at (300, 900), 60 px wide, container at (0, 100) gives start (330, 800)
     * and control point (330, 600). The start point and the end point are both centred
     * horizontally on their icons.
     */
    private void showAnimCart(CartAnimBean event) {
        final int[] startPosition = new int[2];
        int[] endPosition = new int[2];
        int[] parent = new int[2];
        main_liner.getLocationInWindow(parent);
        // The starting icon comes from the adapter, so its position is read at the moment the
        // event arrives.
        ImageView start_cart=adapter.getCart_img2();
        start_cart.getLocationInWindow(startPosition);
        main_cart.getLocationInWindow(endPosition);

        PointF startF = new PointF();
        PointF endF = new PointF();
        PointF controllF = new PointF();

        startF.x = startPosition[0] - parent[0]+start_cart.getWidth()/2;
        startF.y = startPosition[1] - parent[1];

        endF.x = endPosition[0] - parent[0]+main_cart.getWidth()/2;
        endF.y = endPosition[1] - parent[1];

        // 计算，控制点的,x不变，y改变就能画成抛物线了
        controllF.x = startF.x;
        controllF.y = startF.y-200;  // 根据开始位置的Y值，做轨迹的最高点

        final ImageView imageView = new ImageView(getContext());// 小球
        // The ball is added to the container before its size is set, because addView is what gives
        // it layout params to change.
        main_liner.addView(imageView);
        displayImage(event.getImgPath(),imageView);
        imageView.setVisibility(View.VISIBLE);

        // 设置ImageView的尺寸，小球尺寸
        imageView.getLayoutParams().width = 50;
        imageView.getLayoutParams().height = 50;

        // 设置开始位置
        imageView.setX(startF.x);
        imageView.setY(startF.y);
        // 属性动画
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierTypeEvaluator(controllF),
                startF, endF);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                imageView.setX(pointF.x);
                imageView.setY(pointF.y);
                Log.i("wangjtiao", "viewF:" + imageView.getX() + "," + imageView.getY());
            }
        });
        // The flight lasts 800 ms.
        valueAnimator.setDuration(800);
        valueAnimator.start();
        // 小球到终点，掉下隐藏
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the flight ends, the temporary ball is removed and the global cart count
                // goes up by one. The badge then shows the new count, using the cart_num reference
                // that the event looked up.
                imageView.setVisibility(View.GONE);
                main_liner.removeView(imageView);
                App.cartNum=App.cartNum+1;
                if(App.cartNum>0){
                    cart_num.setVisibility(View.VISIBLE);
                }else {
                    cart_num.setVisibility(View.GONE);
                }
                cart_num.setText(""+App.cartNum);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initview; events keep arriving until the fragment itself
        // is destroyed, not just its view.
        EventBus.getDefault().unregister(this);
    }
}
