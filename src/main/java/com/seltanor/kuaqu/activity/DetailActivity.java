/*
 * Shows one product, identified by the "gid" intent extra, in a single-page ViewPager holding
 * Fragment_detail_goods, with a bottom bar for customer service, favouriting, the cart and buying.
 * onCreate runs initView before initDate because the detail request's callback writes to
 * emptyLayout, viewPager, shouchang, cart_num and goodsFragment, all assigned in initView. A
 * successful load is kept in detailBean, which the service, favourite and add-to-cart handlers
 * later read the goods id from. The tab highlight is kept in step from two sides: the RadioGroup
 * listener, which also posts a TestEvent, and the fragment's getResult callback. A CartAnimBean
 * event with message "jump2" flies a product image onto the cart icon and raises the shared
 * App.cartNum.
 */
package com.seltanor.kuaqu.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.app.App;
import com.seltanor.kuaqu.fragment.Fragment_detail_goods;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.CartAnimBean;
import com.seltanor.kuaqu.response.DetailBean;
import com.seltanor.kuaqu.response.MsgCenterBgBean;
import com.seltanor.kuaqu.response.SmsBean;
import com.seltanor.kuaqu.response.TestEvent;
import com.seltanor.kuaqu.util.BezierTypeEvaluator;
import com.seltanor.kuaqu.util.QiYu;
import com.seltanor.kuaqu.util.ScreenUtils;
import com.seltanor.kuaqu.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the tab listener, the click handler for goods, shouchang, cart and buy, and the callback
 * target that goodsFragment reports tab changes to.
 */
public class DetailActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener,Fragment_detail_goods.CallBack{

    private TextView kefu;//客服
    private RadioButton goods;//商品
    private RadioButton info;//详情
    private TextView shouchang;//收藏
    private TextView cart;//购物车
    private TextView buy;//直接购买
    private TextView addCart;//加入购物车
    private ViewPager viewPager;
    private RadioGroup radioGroup;
    private EmptyLayout emptyLayout;
    /**
     * Read from the launching intent in initView and sent to detailGoods, so initView must run
     * before initDate.
     */
    private String gid;
    /**
     * Holds only goodsFragment; both the adapter's page count and the offscreen page limit are
     * taken from its size, so the pager has exactly one page.
     */
    private List<Fragment> fragments=new ArrayList<>();
    private FragmentPagerAdapter pagerAdapter;
    private Fragment_detail_goods goodsFragment;
    /**
     * Stays null until a response with result "1" arrives; the kefu, shouchang and add-cart
     * handlers read goods data from it, so they rely on that load having completed.
     */
    private DetailBean detailBean;
    private ImageView message;//消息中心
    private PopupWindow window;
    private Drawable likeIcon;
    private Drawable yishouchangIcon;
    /**
     * Kept in step with the icon: set from the server's scType on load ("1" gives 2 and yishouchangIcon),
     * and flipped only after a successful shouchang response, so the same endpoint both adds and
     * removes.
     */
    private int type=1;// 1:没收藏   2：收藏过了      用来区分是未收藏的点收藏还是收藏过点了取消收藏
    private TextView cart_num;//购物车里的商品数量
    private String soldOut;//宝贝状态
    private RelativeLayout main_liner;


    /**
     * One instance is reused; userId and data are overwritten on every service click before it is
     * passed to Unicorn.
     */
    private YSFUserInfo userInfo = new YSFUserInfo();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        initView();
        initDate();
    }

    /**
     * Also called again from the emptyLayout click, so a failed or empty load can be retried;
     * error type 2 is set before each request, 1 on network failure, 3 on a missing body or
     * unhandled result, and 4 once a body arrives.
     */
    private void initDate() {
        emptyLayout.setErrorType(2);
        HttpUtil.getService.detailGoods(gid).enqueue(new Callback<DetailBean>() {
            @Override
            public void onResponse(Call<DetailBean> call, Response<DetailBean> response) {
                if (response.body()==null){
                    emptyLayout.setErrorType(3);
                }else {
                    emptyLayout.setErrorType(4);
                    viewPager.setVisibility(View.VISIBLE);
                    // Only result "1" fills the screen; "200" and "405" hand off to
                    // OpenDoorActivity, and any other result shows the server's message in the
                    // empty view.
                    if ("1".equals(response.body().getResult()) && response.body() != null) {
                        Gson gson = new Gson();
                        Log.e("sssss",gson.toJson(response.body()));
                        if ("1".equals(response.body().getScType())) {//判断是否收藏
                            shouchang.setCompoundDrawables(null, yishouchangIcon, null, null);
                            type = 2;
                        } else {
                            shouchang.setCompoundDrawables(null, likeIcon, null, null);
                            type = 1;
                        }
                        // The cart count lives in App so other screens and the fly-to-cart
                        // animation share it; for example "0" hides the badge while "3" shows it
                        // with the text 3.
                        App.cartNum = Integer.parseInt(response.body().getShopingCarNum());
                        if (App.cartNum>0){
                            cart_num.setVisibility(View.VISIBLE);
                        }else {
                            cart_num.setVisibility(View.GONE);
                        }
                        cart_num.setText(App.cartNum+"");
                        detailBean = response.body();
                        soldOut = detailBean.getGoodsInfo().getSoldOut();
                        // The fragment receives the same body, so the activity and the page render
                        // from one response.
                        goodsFragment.setDetailBean(response.body());
                    } else if (response.body().getResult().equals("200")||response.body().getResult().equals("405")) {
                        // The result code is passed on as the "result" extra and this screen is
                        // closed, so going back does not return to the unloaded detail page.
                        Intent intent=new Intent(DetailActivity.this,OpenDoorActivity.class);
                        intent.putExtra("result",response.body().getResult());
                        startActivity(intent);
                        finish();
                    }else {
                        emptyLayout.setNoDataContent(response.body().getMsg());
                        emptyLayout.setErrorType(3);
                    }
                }

            }

            @Override
            public void onFailure(Call<DetailBean> call, Throwable t) {
                emptyLayout.setErrorType(1);
            }
        });
    }

    private void initView() {
        kefu= (TextView) this.findViewById(R.id.detail_kefu);
        kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user counts as logged in only when the iflogin preference is non-null and
                // equals "1"; otherwise LoginActivity opens with type 2, the same check used by
                // the message, favourite and add-cart handlers.
                if (null!=SharedPreferencesUtil.getString(DetailActivity.this,App.iflogin)&&SharedPreferencesUtil.getString(DetailActivity.this,App.iflogin).equals("1")) {
                    // The card needs the loaded goods, so the tap does nothing until they load.
                    if (detailBean == null) {
                        return;
                    }
                    String title="跨区客服";
                    ConsultSource source = new ConsultSource("", "", "");


                    // Builds the product card sent into the chat from detailBean: the title is
                    // "[id]name", so id 12 and name "Tea" give "[12]Tea", and the note is the
                    // price prefixed with ¥.
                    ProductDetail.Builder builder = new ProductDetail.Builder();
                    builder.setAlwaysSend(true);
                    builder.setShow(1);
                    builder.setTitle("["+detailBean.getGoodsInfo().getGoodsId()+"]"+detailBean.getGoodsInfo().getGoodsName());
                    builder.setPicture(detailBean.getGoodsInfo().getGoodsImg());
                    builder.setDesc(detailBean.getGoodsInfo().getMDescription());
                    builder.setNote("¥"+detailBean.getGoodsInfo().getGoodsPrice());
                    String url="http://shop.example/shopDetail&&mid="+detailBean.getGoodsInfo().getGoodsId();
                    builder.setUrl(url);
                    source.productDetail = builder.create();

                    // userId is the stored username; data is built from the stored name, username
                    // and avatar together with the label "商品详情".
                    userInfo.userId = SharedPreferencesUtil.getString(App.getInstance(), App.username);
                    userInfo.data = QiYu.userInfoData(SharedPreferencesUtil.getString(App.getInstance(), "name"), SharedPreferencesUtil.getString(App.getInstance(), App.username),"","商品详情", SharedPreferencesUtil.getString(App.getInstance(), "userImg")).toJSONString();
                    // When Unicorn reports the service unavailable, the click does nothing.
                    if (Unicorn.isServiceAvailable()) {
                        Unicorn.setUserInfo(userInfo);
                        Unicorn.openServiceActivity(DetailActivity.this, title, source);
                    }
                }else {
                    Intent intent = new Intent(DetailActivity.this, LoginActivity.class);
                    intent.putExtra("type",2);
                    startActivity(intent);
                }
            }
        });

        goods = (RadioButton) findViewById(R.id.detail_goods);
        info = (RadioButton) findViewById(R.id.detail_detail);
        main_liner = (RelativeLayout) findViewById(R.id.main_liner);
        cart_num = (TextView) findViewById(R.id.cart_num);

        goods.setOnClickListener(this);
        //消息中心
        message = (ImageView) findViewById(R.id.detail_message);
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null!=SharedPreferencesUtil.getString(DetailActivity.this,App.iflogin)&&SharedPreferencesUtil.getString(DetailActivity.this,App.iflogin).equals("1")){
                    Intent intent=new Intent(DetailActivity.this,MsgCenterActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(DetailActivity.this, LoginActivity.class);
                    intent.putExtra("type",2);
                    startActivity(intent);
                }
            }
        });
        // Starts in initView, independent of the detail load; the unread icon replaces the default
        // only when both result and newMessage are "1", and a failure leaves the default icon.
        HttpUtil.getService.msgCenterbg().enqueue(new Callback<MsgCenterBgBean>() {
            @Override
            public void onResponse(Call<MsgCenterBgBean> call, Response<MsgCenterBgBean> response) {
                if (response.body()!=null) {
                    if ("1".equals(response.body().getResult())) {
                        if ("1".equals(response.body().getNewMessage())) {
                            message.setImageResource(R.mipmap.weidu_msg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MsgCenterBgBean> call, Throwable t) {

            }
        });
        // Tapping the empty view retries the whole detail request.
        emptyLayout= (EmptyLayout) findViewById(R.id.empty_view);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDate();
            }
        });

        gid = getIntent().getStringExtra("gid");

        radioGroup= (RadioGroup) findViewById(R.id.detail_group);
        // Checked before the listener is attached further down, so this initial selection does not
        // run onCheckedChanged or post a TestEvent.
        radioGroup.check(R.id.detail_goods);
        viewPager= (ViewPager) findViewById(R.id.detail_viewpage);
        goodsFragment = new Fragment_detail_goods();
        goodsFragment.setCallBack(this);
        fragments.add(goodsFragment);
        pagerAdapter=new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        radioGroup.setOnCheckedChangeListener(this);
        // With one fragment this keeps a limit of 1.
        viewPager.setOffscreenPageLimit(fragments.size());

        shouchang = (TextView) findViewById(R.id.detail_shouchang);
        cart = (TextView) findViewById(R.id.detail_cart);
        addCart = (TextView) findViewById(R.id.detail_add_cart);
        buy = (TextView) findViewById(R.id.detail_buy);
        // The fragment is handed the bar's buy and add-to-cart views.
        goodsFragment.setBuy(buy);
        goodsFragment.setCart(addCart);
        shouchang.setOnClickListener(this);
        cart.setOnClickListener(this);
        buy.setOnClickListener(this);
        likeIcon = getResources().getDrawable(R.mipmap.detail_like);
        yishouchangIcon = getResources().getDrawable(R.mipmap.yishouchang);
        // setCompoundDrawables draws with the bounds a Drawable already has, so both icons need
        // bounds here or they would not show when swapped in.
        likeIcon.setBounds(0,0,likeIcon.getMinimumWidth(),likeIcon.getMinimumHeight());
        yishouchangIcon.setBounds(0,0,yishouchangIcon.getMinimumWidth(),yishouchangIcon.getMinimumHeight());
        //设置商品和详情的间距
        int width = ScreenUtils.getScreenWidth(DetailActivity.this) / 6 * 4;
        int left=(width-(ScreenUtils.dp2px(this, 75) * 2))/3;
        RadioGroup.LayoutParams lp = (RadioGroup.LayoutParams) goods.getLayoutParams();
        lp.setMargins(left,0,left,0);
        goods.setLayoutParams(lp);
        // Guarded so a second registration is not attempted; onDestroy unregisters it.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.detail_goods:
                info.setTextColor(getResources().getColor(R.color.jiuba));
                info.setBackground(null);
                goods.setTextColor(getResources().getColor(R.color.erba));
                goods.setBackground(getResources().getDrawable(R.drawable.search_bg));
                EventBus.getDefault().post(new TestEvent(1));
                break;
            case R.id.detail_detail:
                goods.setTextColor(getResources().getColor(R.color.jiuba));
                goods.setBackground(null);
                info.setTextColor(getResources().getColor(R.color.erba));
                info.setBackground(getResources().getDrawable(R.drawable.search_bg));
                radioGroup.check(R.id.detail_detail);
                EventBus.getDefault().post(new TestEvent(2));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.detail_shouchang:
                if (null!=SharedPreferencesUtil.getString(DetailActivity.this,App.iflogin)&&SharedPreferencesUtil.getString(DetailActivity.this,App.iflogin).equals("1")) {
                    // The same shouchang call toggles the favourite; on success the current type
                    // decides which icon and toast follow, then type flips. Both come with the
                    // loaded goods, so the tap does nothing until they load.
                    if (detailBean == null) {
                        break;
                    }
                    HttpUtil.getService.shouchang(detailBean.getGoodsInfo().getGoodsId()).enqueue(new Callback<SmsBean>() {
                        @Override
                        public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                            if (response.body()==null){
                                return;
                            }
                            if ("1".equals(response.body().getResult())) {
                                switch (type) {
                                    case 1:
                                        shouchang.setCompoundDrawables(null,yishouchangIcon,null,null);
                                        showToastMessage("收藏成功");
                                        type=2;
                                        break;
                                    case 2:
                                        shouchang.setCompoundDrawables(null,likeIcon,null,null);
                                        showToastMessage("取消收藏成功");
                                        type=1;
                                        break;
                                }
                                // After either change a local "changeName" broadcast goes out
                                // inside this app.
                                Intent intent=new Intent();
                                intent.setAction("changeName");
                                LocalBroadcastManager.getInstance(DetailActivity.this).sendBroadcast(intent);
                            }else {
                                showToastMessage(response.body().getMsg());
                            }

                        }

                        @Override
                        public void onFailure(Call<SmsBean> call, Throwable t) {

                        }
                    });
                }else {
                    Intent intent = new Intent(DetailActivity.this, LoginActivity.class);
                    intent.putExtra("type",2);
                    startActivity(intent);
                }
                break;
            case R.id.detail_cart: {
                // App.FlagId is set to 3 before MainActivity starts, so the value is already in
                // place when it opens.
                Intent intent = new Intent(this, MainActivity.class);
                App.FlagId = 3;
                startActivity(intent);
                break;
            }
            case R.id.detail_add_cart:
                if (null!=SharedPreferencesUtil.getString(DetailActivity.this,App.iflogin)&&SharedPreferencesUtil.getString(DetailActivity.this,App.iflogin).equals("1")) {
                    // Adds a quantity of "1" of the loaded goods id; only a toast follows, the
                    // badge is not changed here.
                    HttpUtil.getService.addCart(detailBean.getGoodsInfo().getGoodsId(), "1").enqueue(new Callback<SmsBean>() {
                        @Override
                        public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                            if (response.body()==null){
                                return;
                            }
                            if ("1".equals(response.body().getResult())) {
                                showToastMessage("加入购物车成功");
                            }else {
                                showToastMessage(response.body().getMsg());
                            }

                        }

                        @Override
                        public void onFailure(Call<SmsBean> call, Throwable t) {

                        }
                    });
                }else {
                    Intent intent = new Intent(DetailActivity.this, LoginActivity.class);
                    intent.putExtra("type",2);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void getResult(int result) {
        switch (result){
            case 1:
                info.setTextColor(getResources().getColor(R.color.jiuba));
                info.setBackground(null);
                goods.setTextColor(getResources().getColor(R.color.erba));
                goods.setBackground(getResources().getDrawable(R.drawable.search_bg));
                radioGroup.check(R.id.detail_goods);
                break;
            case 2:
                goods.setTextColor(getResources().getColor(R.color.jiuba));
                goods.setBackground(null);
                info.setTextColor(getResources().getColor(R.color.erba));
                info.setBackground(getResources().getDrawable(R.drawable.search_bg));
                radioGroup.check(R.id.detail_detail);
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(CartAnimBean event){
        if (event.getMsg().equals("jump2")){
            showAnimCart(event);
        }
    }

    private void showAnimCart(CartAnimBean event) {
        // Window positions are converted into main_liner's coordinates by subtracting its own
        // window position; the flight starts at the horizontal centre and top edge of addCart and
        // ends at the centre and top edge of cart.
        final int[] startPosition = new int[2];
        final int[] endPosition = new int[2];
        int[] parent = new int[2];
        main_liner.getLocationInWindow(parent);
        addCart.getLocationInWindow(startPosition);//获取加入购物车按钮的位置
        cart.getLocationInWindow(endPosition);//这是用来存储动画结束位置的X、Y坐标


        final android.graphics.PointF startF = new android.graphics.PointF();//存放起始位置
        android.graphics.PointF endF = new android.graphics.PointF();//存放结束位置
        android.graphics.PointF controllF = new android.graphics.PointF();
        startF.x = startPosition[0] - parent[0] + addCart.getWidth() / 2;
        startF.y = startPosition[1] - parent[1];
        endF.x = endPosition[0] - parent[0] + cart.getWidth() / 2;
        endF.y = endPosition[1] - parent[1];


        // The control point is 200 px above the start, which bends the path into an arc; a start
        // of (300,1800) gives a control of (300,1600).
        controllF.x = startF.x;
        controllF.y = startF.y - 200;
        // The flying image is a new view added to main_liner and removed again when the animation
        // ends, so each event creates its own image.
        final ImageView imageView = new ImageView(this);
        main_liner.addView(imageView);
        displayImage(event.getImgPath(),imageView);
        imageView.setVisibility(View.VISIBLE);
        // The size of 50 by 50 px is written straight into the layout params that addView created.
        imageView.getLayoutParams().width = 50;
        imageView.getLayoutParams().height = 50;
        imageView.setX(startF.x);
        imageView.setY(startF.y);
        // The animator produces PointF values from startF to endF through BezierTypeEvaluator
        // built with controllF, and each frame moves the image to the new point.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierTypeEvaluator(controllF), startF, endF);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                imageView.setX(pointF.x);
                imageView.setY(pointF.y);
                Log.i("wangjtiao", "viewF:" + imageView.getX() + "," + imageView.getY());
            }
        });

        valueAnimator.setDuration(800);
        valueAnimator.start();
        // Attached after start(); the end callback still arrives because the animation finishes on
        // later frames.
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the image lands it is removed and App.cartNum goes up by one, so the badge
                // shows the new count, for example 2 becomes 3.
                imageView.setVisibility(View.GONE);
                main_liner.removeView(imageView);
                App.cartNum++;
                if (App.cartNum>0){
                    cart_num.setVisibility(View.VISIBLE);
                }else {
                    cart_num.setVisibility(View.GONE);
                }
                cart_num.setText(App.cartNum+"");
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
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView so EventBus drops this activity when it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
