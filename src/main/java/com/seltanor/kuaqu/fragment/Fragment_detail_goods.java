/*
 * Shows one goods detail page inside DetailActivity. It has a square image pager with dots, a
 * WebView of the goods HTML, spec chips inside a bottom popup, promotions, image tags and a row of
 * brand items, and initDate fills all of them from the current DetailBean. The host must pass its
 * cart and buy buttons through setCart and setBuy before the view is created, because initView
 * wires them, and must call setDetailBean only afterwards, because initDate writes into views that
 * initView finds. Pull to refresh, brand item taps, a successful add to cart and the end of a
 * popup's fade back each rebuild the page the same way: clearAll, then initDate. Opening a popup
 * dims the activity window in small alpha steps posted on a Handler, and onDismiss fades it back.
 * Slide gestures report a page number through CallBack, and TestEvent posts on EventBus scroll the
 * slide and inner scroll view to the top or bottom.
 */
package com.seltanor.kuaqu.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.activity.DetailActivity;
import com.seltanor.kuaqu.activity.LoginActivity;
import com.seltanor.kuaqu.activity.OrderDetailActivity;
import com.seltanor.kuaqu.activity.SearchActivity;
import com.seltanor.kuaqu.activity.WebActivity;
import com.seltanor.kuaqu.adapter.BargainPopAdapter;
import com.seltanor.kuaqu.app.App;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.CartAnimBean;
import com.seltanor.kuaqu.response.CartNewBean;
import com.seltanor.kuaqu.response.DetailBean;
import com.seltanor.kuaqu.response.SmsBean;
import com.seltanor.kuaqu.response.TestEvent;
import com.seltanor.kuaqu.response.YOrderBean;
import com.seltanor.kuaqu.ui.MyScrollView;
import com.seltanor.kuaqu.util.ScreenUtils;
import com.seltanor.kuaqu.util.SharedPreferencesUtil;
import com.seltanor.kuaqu.util.SlideVertical;
import com.seltanor.kuaqu.util.UmengEventUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_detail_goods extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, PopupWindow.OnDismissListener {

    private ImageView img, down, jian, add, soldOut, detail_goods_right;
    private FlexboxLayout flex;
    private TextView name, describe, yPrice, price, guige, chuxiao, guigePop, guigePrice, num, addcart, cart, buy, toweb, goodsName, goodsNum, yunfei;
    private SlideVertical slide;
    /**
     * One Fragment_viewpage per entry of the image list, backing the pager adapter; clearAll
     * empties it before each rebuild.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentPagerAdapter adapter;
    private Handler handler;
    /**
     * Fade steps for dimming and restoring the window. runnable is shared by the buy, cart and
     * linear_one fades and by the restore in onDismiss; runnable2 is used only by the bargain
     * popup fade.
     */
    private Runnable runnable, runnable2;
    /**
     * window is the spec popup, built by guigePop on every initView run; pop is the bargain popup,
     * rebuilt on each tap of linear_two.
     */
    private PopupWindow window, pop;
    private DisplayImageOptions options;
    /**
     * numText is the quantity chosen in the spec popup and is kept at 1 or more; index is the
     * position in the spec list of the selected spec, and every cart, order and refetch request
     * reads its mid.
     */
    private int numText, index, itemWidth, itemHeight, imageWidth;
    private ImageView recommandImage;
    private WebView webView;
    private View linear_one, linear_three, linear_four;
    private RelativeLayout linear_two, goods;
    private ViewPager viewPager;
    private LinearLayout images, dots, goodsItem;
    /**
     * Spec chips made by initDate; a chip tap walks this list to turn every chip gray before
     * marking the tapped one.
     */
    private List<TextView> textViewList = new ArrayList<>();
    private DetailBean detailBean = new DetailBean();
    private DetailActivity activity;
    private PtrClassicFrameLayout frameLayout;
    /**
     * Items handed to OrderDetailActivity after a direct order succeeds; initView replaces it with
     * an empty list.
     */
    private List<CartNewBean.ListBean.ListListBean.GoodsListBean> goodsList;
    private MyScrollView mVer;
    private View view;
    /**
     * Dialogs for linear_four and linear_three, built on the first tap and then reused.
     */
    private Dialog qitaSm, yunfeiSm;

    /**
     * Draws the page at once through initDate, so it needs the views found in onCreateView. A null
     * bean is stored but nothing is drawn. It does not call clearAll first, so rows from an
     * earlier fill are not removed.
     */
    public void setDetailBean(DetailBean detailBean) {
        this.detailBean = detailBean;
        if (detailBean != null) {
            initDate();
        }
    }

    /**
     * Must be called before onCreateView, since initView attaches this button's click handler and
     * would fail on a missing button.
     */
    public void setCart(TextView cart) {
        this.cart = cart;
    }

    /**
     * Like setCart, needed before onCreateView; initView makes this button open the spec popup in
     * direct-order mode.
     */
    public void setBuy(TextView buy) {
        this.buy = buy;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept, so a recreated fragment view reuses it, but initView still
        // runs on every call and rewires all listeners.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_detail_main, container, false);
        }
        initView();

        return view;
    }

    private void initView() {

        // initView also runs from every clearAll, so the handler, the quantity and the order list
        // start fresh on each reload.
        handler = new Handler();
        numText = 1;
        goodsList = new ArrayList<>();
        linear_three = view.findViewById(R.id.linear_three);
        linear_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built on the first tap and reused afterwards; it cannot be closed by touching
                // outside, only by its close view.
                if (yunfeiSm == null) {
                    LinearLayout dialog = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_yunfei_sm, null);
                    yunfeiSm = new Dialog(getContext(), R.style.dialog);
                    yunfeiSm.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    yunfeiSm.setCanceledOnTouchOutside(false);
                    yunfeiSm.getWindow().setContentView(dialog);
                    WindowManager.LayoutParams layoutParams = yunfeiSm.getWindow().getAttributes();
                    layoutParams.width = ScreenUtils.dp2px(getContext(), 230.5f);
                    layoutParams.height = ScreenUtils.dp2px(getContext(), 132.7f);
                    yunfeiSm.getWindow().setAttributes(layoutParams);
                    yunfeiSm.getWindow().setBackgroundDrawable(new BitmapDrawable());
                    yunfeiSm.getWindow().findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            yunfeiSm.dismiss();
                        }
                    });

                    yunfeiSm.show();
                } else {
                    yunfeiSm.show();
                }
            }
        });

        // Same lazy dialog pattern as linear_three, with a taller fixed size and an extra view
        // that opens WebActivity.
        linear_four = view.findViewById(R.id.linear_four);
        linear_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qitaSm == null) {
                    LinearLayout dialog = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_qita_sm, null);
                    qitaSm = new Dialog(getContext(), R.style.dialog);
                    qitaSm.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    qitaSm.setCanceledOnTouchOutside(false);
                    qitaSm.getWindow().setContentView(dialog);
                    WindowManager.LayoutParams layoutParams = qitaSm.getWindow().getAttributes();
                    layoutParams.width = ScreenUtils.dp2px(getContext(), 230.5f);
                    layoutParams.height = ScreenUtils.dp2px(getContext(), 276.4f);
                    qitaSm.getWindow().setAttributes(layoutParams);
                    qitaSm.getWindow().setBackgroundDrawable(new BitmapDrawable());
                    qitaSm.getWindow().findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            qitaSm.dismiss();
                        }
                    });
                    // Opens WebActivity and passes it title and url extras.
                    qitaSm.getWindow().findViewById(R.id.toweb).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            intent.putExtra("title", "");
                            intent.putExtra("url", "");
                            getContext().startActivity(intent);
                        }
                    });
                    qitaSm.show();
                } else {
                    qitaSm.show();
                }
            }
        });


        soldOut = (ImageView) view.findViewById(R.id.sold_out);
        frameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.refresh);
        // Horizontal drags go to the image pager instead of starting a pull to refresh.
        frameLayout.disableWhenHorizontalMove(true);
        frameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh only starts when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Redraws from the bean already held; no request is made. The rebuild is posted to
                // run on a later turn of the main loop. clearAll creates a new adapter through
                // initView, so the notify below reaches that new adapter.
                frame.post(new Runnable() {
                    @Override
                    public void run() {
                        clearAll();
                        initDate();
                        adapter.notifyDataSetChanged();
                        frame.refreshComplete();
                    }
                });
            }

        });

        // Must run before the lookups below, because they read views from this popup's content
        // view.
        guigePop();
        // These options are used only when a chip is tapped; every other displayImage call here
        // uses the two-argument form.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.image_120).cacheOnDisk(true).cacheInMemory(true).build();
        linear_one = view.findViewById(R.id.linear_one);
        linear_one.setOnClickListener(this);
        linear_two = (RelativeLayout) view.findViewById(R.id.linear_two);
        linear_two.setOnClickListener(this);
        down = (ImageView) window.getContentView().findViewById(R.id.down);
        down.setOnClickListener(this);
        img = (ImageView) window.getContentView().findViewById(R.id.img);
        guigePrice = (TextView) window.getContentView().findViewById(R.id.price);
        guigePop = (TextView) window.getContentView().findViewById(R.id.guige);
        jian = (ImageView) window.getContentView().findViewById(R.id.jian);
        jian.setOnClickListener(this);
        add = (ImageView) window.getContentView().findViewById(R.id.add);
        add.setOnClickListener(this);
        num = (TextView) window.getContentView().findViewById(R.id.num);
        addcart = (TextView) window.getContentView().findViewById(R.id.addcart);
        addcart.setOnClickListener(this);
        flex = (FlexboxLayout) window.getContentView().findViewById(R.id.flex);

        // Clearing the popup button's label puts the addcart case of onClick into direct-order
        // mode. The window is then dimmed and the spec popup shown.
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addcart.setText("");
                final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Each step lowers alpha by 0.07 and, while alpha stays above 0.3,
                        // re-posts after 10 ms; from 1.0 that takes about ten steps. The step
                        // re-posts the runnable field, not itself, so the chain continues with
                        // whichever fade last assigned that field.
                        lp.alpha -= 0.07f;
                        getActivity().getWindow().setAttributes(lp);
                        if (lp.alpha > 0.3f) {
                            handler.postDelayed(runnable, 10);
                        }
                    }
                };
                handler.post(runnable);
                window.showAtLocation((View) getActivity().findViewById(R.id.detail_cart), Gravity.BOTTOM, 0, 0);
            }
        });

        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a stored login flag of "1" opens the popup; otherwise LoginActivity opens
                // with type 2. The non-empty label set here makes the addcart case add to the cart
                // instead of ordering.
                if (SharedPreferencesUtil.getString(getContext(), App.iflogin) != null && SharedPreferencesUtil.getString(getContext(), App.iflogin).equals("1")) {
                    addcart.setText("加入购物车");
                    final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            lp.alpha -= 0.07f;
                            getActivity().getWindow().setAttributes(lp);
                            if (lp.alpha > 0.3f) {
                                handler.postDelayed(runnable, 10);
                            }
                        }
                    };
                    handler.post(runnable);
                    window.showAtLocation((View) getActivity().findViewById(R.id.detail_cart), Gravity.BOTTOM, 0, 0);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
            }
        });

        // The host must be a DetailActivity, or this cast throws.
        activity = (DetailActivity) getActivity();
        slide = (SlideVertical) view.findViewById(R.id.fragment_vertical);
        itemWidth = ScreenUtils.dp2px(getContext(), 125);
        itemHeight = ScreenUtils.dp2px(getContext(), 175);
        goodsItem = (LinearLayout) view.findViewById(R.id.detail_goods_recomand);
        imageWidth = ScreenUtils.dp2px(getContext(), 15);
        dots = (LinearLayout) view.findViewById(R.id.detail_goods_dot);
        webView = (WebView) view.findViewById(R.id.detail_web);
        name = (TextView) view.findViewById(R.id.detail_goods_name);
        describe = (TextView) view.findViewById(R.id.detail_goods_describe);
        yPrice = (TextView) view.findViewById(R.id.detail_yprice);
        price = (TextView) view.findViewById(R.id.detail_price);
        guige = (TextView) view.findViewById(R.id.detail_goods_guige);
        chuxiao = (TextView) view.findViewById(R.id.detail_goods_chuxiao);
        yunfei = (TextView) view.findViewById(R.id.detail_goods_yunfei);
        recommandImage = (ImageView) view.findViewById(R.id.detail_recommand_image);
        goodsName = (TextView) view.findViewById(R.id.goods_name);
        goodsNum = (TextView) view.findViewById(R.id.goods_number);
        goods = (RelativeLayout) view.findViewById(R.id.detail_relative);
        goods.setOnClickListener(this);
        images = (LinearLayout) view.findViewById(R.id.detail_image);
        viewPager = (ViewPager) view.findViewById(R.id.detail_goods_viewpage);
        mVer = (MyScrollView) view.findViewById(R.id.ver);
        detail_goods_right = (ImageView) view.findViewById(R.id.detail_goods_right);

        // Guarded because initView runs again on every clearAll, and EventBus throws when the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Makes the pager square, both sides equal to the screen width.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth(getContext());
        params.height = params.width;
        viewPager.setLayoutParams(params);
        WebSettings wSet = webView.getSettings();
        wSet.setJavaScriptEnabled(true);
        // Links load inside this WebView instead of being handed to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Moving the slide to its next page reports 2 to the callback and moving back reports 1,
        // so setCallBack must have been called before the first slide.
        slide.setOnShowNextPageListener(new SlideVertical.OnShowNextPageListener() {
            @Override
            public void onShowNextPage() {
                Log.e("oood", "");
                callback.getResult(2);
            }

            @Override
            public void onShowPrePage() {
                Log.e("oood", "");
                callback.getResult(1);
            }
        });
        // Cached copies are used whenever present, even expired ones, and the network is used only
        // when nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // A new adapter is made on each initView run. Because getItemPosition returns
        // POSITION_NONE, every notifyDataSetChanged destroys and recreates all pages instead of
        // keeping old ones.
        adapter = new FragmentPagerAdapter(getFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A fragment still held by the manager under the same tag would be reattached with
                // its old image. It is removed, and the transaction runs at once, before the base
                // class looks that tag up.
                removeFragment(container, position);
                return super.instantiateItem(container, position);
            }

            private void removeFragment(ViewGroup container, int index) {
                String tag = getFragmentTag(container.getId(), index);
                Fragment fragment = getFragmentManager().findFragmentByTag(tag);
                if (fragment != null) {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.remove(fragment);
                    ft.commit();
                    getFragmentManager().executePendingTransactions();
                }
            }

            // Builds the tag the adapter gives its fragments through its private makeFragmentName
            private String getFragmentTag(int viewId, int index) {
                String tag = "";
                try {
                    Class<FragmentPagerAdapter> cls = FragmentPagerAdapter.class;
                    // makeFragmentName takes an int view id and a long item id; Method.invoke
                    // unboxes the Integer index and widens it to long.
                    Class<?>[] parameterTypes = {int.class, long.class};
                    Method method = cls.getDeclaredMethod("makeFragmentName", parameterTypes);
                    method.setAccessible(true);
                    tag = (String) method.invoke(this, viewId, index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return tag;
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        };

        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);

    }

    /**
     * Builds every dynamic part from detailBean and expects the containers to be empty, as
     * clearAll leaves them. It reads goods info, spec list, promotion list, image list, tag list
     * and brand info directly, so each must be non-null.
     */
    private void initDate() {
        // A soldOut value of "0" shows the sold-out badge; any other value hides it. The
        // direct-order path later requires "1".
        if (detailBean.getGoodsInfo().getSoldOut().equals("0")) {
            soldOut.setVisibility(View.VISIBLE);
        } else {
            soldOut.setVisibility(View.GONE);
        }
        yunfei.setText(detailBean.getYfMoneyText());
        // The popup's image and price start from the first spec, whichever spec is the default.
        // Chip taps later change the image and name but not this price.
        if (detailBean.getGgList().size() != 0) {
            displayImage(detailBean.getGgList().get(0).getImgUrl(), img);
            guigePrice.setText(detailBean.getGgList().get(0).getPrice() + "");
        }
        // Builds one chip per spec. The chip whose defaultType is "1" starts red and sets index.
        // If no chip is marked, index keeps its earlier value, which is 0 on the first load. j is
        // a final copy of i for the click handler.
        for (int i = 0; i < detailBean.getGgList().size(); i++) {
            final int j = i;
            TextView textView = new TextView(getActivity());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            textView.setGravity(Gravity.CENTER);
            textView.setText(detailBean.getGgList().get(i).getMName());
            if ("1".equals(detailBean.getGgList().get(i).getDefaultType())) {
                textView.setBackground(getResources().getDrawable(R.drawable.guige_red));
                textView.setTextColor(getResources().getColor(R.color.white));
                guigePop.setText(detailBean.getGgList().get(i).getMName());
                index = j;
            } else {
                textView.setBackground(getResources().getDrawable(R.drawable.guige_gray));
                textView.setTextColor(getResources().getColor(R.color.jiuba));
            }
            flex.addView(textView);
            FlexboxLayout.LayoutParams lp = (FlexboxLayout.LayoutParams) textView.getLayoutParams();
            lp.rightMargin = ScreenUtils.dp2px(getActivity(), 25);
            lp.topMargin = ScreenUtils.dp2px(getActivity(), 14);
            textView.setLayoutParams(lp);
            textView.setPadding(ScreenUtils.dp2px(getActivity(), 3), ScreenUtils.dp2px(getActivity(), 4), ScreenUtils.dp2px(getActivity(), 3), ScreenUtils.dp2px(getActivity(), 4));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turns every chip in textViewList gray and the tapped one red, so one chip is
                    // highlighted. Then index points at the tapped spec for later cart and order
                    // calls.
                    for (int i = 0; i < textViewList.size(); i++) {
                        textViewList.get(i).setBackground(getResources().getDrawable(R.drawable.guige_gray));
                        textViewList.get(i).setTextColor(getResources().getColor(R.color.jiuba));
                    }
                    ((TextView) v).setBackground(getResources().getDrawable(R.drawable.guige_red));
                    ((TextView) v).setTextColor(getResources().getColor(R.color.white));
                    displayImage(detailBean.getGgList().get(j).getImgUrl(), img, options);
                    guigePop.setText(detailBean.getGgList().get(j).getMName());
                    index = j;
                }
            });
            textViewList.add(textView);
        }

        webView.loadUrl(detailBean.getGoodsInfo().getHtml());
        name.setText(detailBean.getGoodsInfo().getGoodsName());
        describe.setText(detailBean.getGoodsInfo().getMDescription());
        yPrice.setText(detailBean.getGoodsInfo().getYHprice() + "");
        price.setText(detailBean.getGoodsInfo().getGoodsPrice() + "");
        // price, from getGoodsPrice, is drawn struck through, while yPrice is shown plain.
        price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        guige.setText(detailBean.getGoodsModelName());
        chuxiao.setText(detailBean.getGoodsCxName());
        Log.e("sssss", "--->" + detailBean.getCxHdList().size());
        // The promotion row can be tapped, and shows its arrow, only when the promotion list has
        // entries; otherwise it is disabled.
        if (detailBean.getCxHdList().size() > 0) {
            detail_goods_right.setVisibility(View.VISIBLE);
            linear_two.setEnabled(true);
        } else if (detailBean.getCxHdList().size() == 0) {
            detail_goods_right.setVisibility(View.GONE);
            linear_two.setEnabled(false);
        }
        int i;
        // Adds one pager page per image, with a notify after each add so the adapter picks up the
        // new count.
        for (i = 0; i < detailBean.getImgList().size(); i++) {
            fragments.add(Fragment_viewpage.newInstance(detailBean.getImgList().get(i).getImgUrl()));
            adapter.notifyDataSetChanged();
        }

        initViewPage(detailBean.getImgList());
        // All tag icons share one LayoutParams: a square of imageWidth pixels that also uses
        // imageWidth as its top and bottom margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageWidth);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.setMargins(ScreenUtils.dp2px(getContext(), 10), imageWidth, 10, imageWidth);
        // Each image tag adds its icon and then its name text to the images row, so the row
        // alternates icon and name.
        for (i = 0; i < detailBean.getImgTbList().size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(params);
            displayImage(detailBean.getImgTbList().get(i).getImgTbUrl(), imageView);
            images.addView(imageView);
            TextView textView = new TextView(getContext());
            textView.setText(detailBean.getImgTbList().get(i).getName());
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
            ));
            textView.setGravity(Gravity.CENTER);
            images.addView(textView);
        }

        displayImage(detailBean.getBrandInfo().getBrandLogo(), recommandImage);
        goodsName.setText(detailBean.getBrandInfo().getBrandName());
        // Wraps the brand count in a font tag so that Html.fromHtml draws it in the accent color.
        goodsNum.setText(Html.fromHtml("共<font color='#d8296d'>" + detailBean.getBrandInfo().getBrandNum() + ""));
        for (int j = 0; j < detailBean.getBrandInfo().getBrandList().size(); j++) {
            final DetailBean.BrandInfoBean.BrandListBean listBean = detailBean.getBrandInfo().getBrandList().get(j);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_detail_brand, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.goods_image);
            TextView name = (TextView) view.findViewById(R.id.goods_name);
            TextView special = (TextView) view.findViewById(R.id.goods_special_price);
            TextView normal = (TextView) view.findViewById(R.id.goods_normal_price);
            ImageView sold = (ImageView) view.findViewById(R.id.sold_out);
            displayImage(listBean.getMImg(), imageView);
            name.setText(listBean.getGoodsName());
            special.setText(listBean.getPrice() + "");
            normal.setText(listBean.getMPrice() + "");
            normal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Loads that item's details. On result "1" it replaces the bean and rebuilds
                    // the page in place; any other result or a failed request shows a toast and
                    // leaves the page as it was. A null body is ignored.
                    HttpUtil.getService.detailGoods(listBean.getMid()).enqueue(new Callback<DetailBean>() {
                        @Override
                        public void onResponse(Call<DetailBean> call, Response<DetailBean> response) {
                            if (response.body() != null) {
                                if ("1".equals(response.body().getResult())) {
                                    detailBean = response.body();
                                    clearAll();
                                    initDate();
                                    // Focus goes to the slide and then to the pager, so the pager
                                    // ends up holding it.
                                    slide.setFocusable(true);
                                    slide.setFocusableInTouchMode(true);
                                    slide.requestFocus();
                                    viewPager.setFocusable(true);
                                    viewPager.setFocusableInTouchMode(true);
                                    viewPager.requestFocus();
                                } else {
                                    showToastMessage(response.body().getMsg());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<DetailBean> call, Throwable t) {
                            showToastMessage("");
                        }
                    });

                }
            });
            // Same rule as the main badge: a soldOut value of "0" shows this item's sold-out
            // image.
            if (detailBean.getBrandInfo().getBrandList().get(j).getSoldOut().equals("0")) {
                sold.setVisibility(View.VISIBLE);
            } else {
                sold.setVisibility(View.GONE);
            }
            goodsItem.addView(view);
            // The item was inflated without a parent, so it gets its LinearLayout params only when
            // goodsItem.addView runs; that is why the right margin is set after adding.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            lp.setMargins(0, 0, ScreenUtils.dp2px(getContext(), 10), 0);
            view.setLayoutParams(lp);
        }
    }

    /**
     * Adds one dot per image and stops as soon as the dot count equals the list size, so a call
     * that finds the dots already there adds none. Example: three images and an empty row give
     * three disabled dots, then the first is enabled. A null list or a missing context adds
     * nothing.
     */
    private void initViewPage(List<DetailBean.ImgListBean> imgList) {
        if (imgList != null) {
            for (int i = 0; i < imgList.size(); i++) {
                if (dots.getChildCount() == imgList.size()) {
                    return;
                }
                if (getContext() != null) {
                    View dot = new View(getContext());
                    dot.setBackgroundResource(R.drawable.dot_sele);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dp2px(getActivity(), 6), ScreenUtils.dp2px(getActivity(), 6));
                    params.leftMargin = 6;
                    dot.setLayoutParams(params);
                    dot.setEnabled(false);
                    dots.addView(dot);
                }

            }
            if (dots.getChildCount() > 0) {
                dots.getChildAt(0).setEnabled(true);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Disables as many dots as there are pages, then enables the selected one. The dot row
        // must have at least fragments.size() children, or getChildAt returns null here.
        resetDot(fragments.size());
        dots.getChildAt(position).setEnabled(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void resetDot(int count) {
        for (int j = 0; j < count; j++) {
            dots.getChildAt(j).setEnabled(false);
        }
    }

    /**
     * Builds the spec popup that buy, cart and linear_one share, 394 dp tall. Every dismissal,
     * whatever causes it, runs onDismiss, which restores the window alpha and then refetches
     * details.
     */
    private void guigePop() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_guige, null, false);
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(getActivity(), 394));
        window.setOnDismissListener(this);
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    /**
     * Rebuilt from the current promotion list on each tap. mList is a separate list, so a later
     * reload of detailBean does not change the rows shown. Tapping a row opens SearchActivity with
     * that promotion's hid and closes the popup.
     */
    private void bargainPop() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_bargain, null, false);
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(getActivity(), 394));
        pop.setOnDismissListener(this);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setAnimationStyle(R.style.mypopwindow_anim_style);
        ImageView pop_close = (ImageView) view.findViewById(R.id.pop_close);
        RecyclerView pop_recy = (RecyclerView) view.findViewById(R.id.pop_recy);
        pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        final List<DetailBean.CxHdListBean> mList = new ArrayList<>();
        mList.addAll(detailBean.getCxHdList());
        BargainPopAdapter popAdapter = new BargainPopAdapter(mList, getContext());
        pop_recy.setLayoutManager(new LinearLayoutManager(getContext()));
        pop_recy.setAdapter(popAdapter);
        popAdapter.setOnItemClickListener(new BargainPopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("hid", mList.get(position).getHid());
                startActivity(intent);
                pop.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_one:
                // Same path as the buy button: the empty label puts the addcart case into
                // direct-order mode.
                addcart.setText("");
                final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        lp.alpha -= 0.07f;
                        getActivity().getWindow().setAttributes(lp);
                        if (lp.alpha > 0.3f) {
                            handler.postDelayed(runnable, 10);
                        }
                    }
                };
                handler.post(runnable);
                window.showAtLocation((View) getActivity().findViewById(R.id.detail_cart), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.linear_two:
                bargainPop();
                // Uses runnable2, so this fade does not take over the chain in runnable; closing
                // this popup still restores alpha through onDismiss, which uses runnable.
                final WindowManager.LayoutParams lp2 = getActivity().getWindow().getAttributes();
                runnable2 = new Runnable() {
                    @Override
                    public void run() {
                        lp2.alpha -= 0.07f;
                        getActivity().getWindow().setAttributes(lp2);
                        if (lp2.alpha > 0.3f) {
                            handler.postDelayed(runnable2, 10);
                        }
                    }
                };
                handler.post(runnable2);
                pop.showAtLocation((View) getActivity().findViewById(R.id.detail_cart), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.detail_relative:
                // Opens SearchActivity and passes the brand id under the extra key brandld.
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("brandld", detailBean.getBrandInfo().getBrandId());
                startActivity(intent);
                break;
            case R.id.down:
                window.dismiss();
                break;
            // The quantity has no upper bound; jian below stops at 1.
            case R.id.add:
                numText++;
                num.setText(numText + "");
                break;
            case R.id.jian:
                if (numText > 1) numText--;
                num.setText(numText + "");
                break;
            case R.id.addcart:
                // The label, set by whichever control opened the popup, picks the action: an empty
                // label means order now, anything else means add to the cart.
                if (addcart.getText().toString().equals("")) {
                    if (SharedPreferencesUtil.getString(getContext(), App.iflogin) != null && SharedPreferencesUtil.getString(getContext(), App.iflogin).equals("1")) {
                        // Goods without specs have no spec to buy, so they go the sold-out way.
                        if (detailBean.getGoodsInfo().getSoldOut().equals("1") && !detailBean.getGgList().isEmpty()) {
                            // The order body is a one-entry JSON object mapping the selected
                            // spec's mid to the quantity, Base64 encoded with DEFAULT flags, which
                            // wrap long lines and end with a newline. Example: mid 88 and quantity
                            // 2 give {"88":"2"} before encoding.
                            String membet = "{\"" + detailBean.getGgList().get(index).getMid() + "\":\"" + numText + "\"}";
                            String base64 = new String(Base64.encode(membet.getBytes(), Base64.DEFAULT));
                            HttpUtil.getService.yOrder(base64, "", "", "", "2.0", "1").enqueue(new Callback<YOrderBean>() {
                                @Override
                                public void onResponse(Call<YOrderBean> call, Response<YOrderBean> response) {
                                    if (response.body() != null) {
                                        if ("1".equals(response.body().getResult())) {
                                            UmengEventUtils.toorderIndexClick(getContext());
                                            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                                            // Appends to goodsList, which only initView resets,
                                            // and passes the whole list as the serializable cart
                                            // extra.
                                            CartNewBean.ListBean.ListListBean.GoodsListBean bean = new CartNewBean.ListBean.ListListBean.GoodsListBean();
                                            bean.setGoodsId(detailBean.getGgList().get(index).getMid());
                                            bean.setBuyNum(numText + "");
                                            goodsList.add(bean);
                                            intent.putExtra("cart", (Serializable) goodsList);
                                            startActivity(intent);
                                            window.dismiss();
                                        } else {
                                            showToastMessage(response.body().getMsg());
                                        }
                                    } else {
                                        showToastMessage("");
                                    }
                                }

                                @Override
                                public void onFailure(Call<YOrderBean> call, Throwable t) {
                                    showToastMessage("");
                                }
                            });
                        } else {
                            showToastMessage("");
                        }
                    } else {
                        // Direct ordering also needs the login flag; without it LoginActivity
                        // opens with type 2.
                        Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                        intent1.putExtra("type", 2);
                        startActivity(intent1);
                    }
                } else if (!detailBean.getGgList().isEmpty()) {
                    // Add-to-cart path. It needs at least one spec, because it sends the selected
                    // spec's mid and the quantity.
                    HttpUtil.getService.addCart(detailBean.getGgList().get(index).getMid(), numText + "").enqueue(new Callback<SmsBean>() {
                        @Override
                        public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                            if (response.body() != null) {
                                if ("1".equals(response.body().getResult())) {
                                    showToastMessage("加入购物车成功");
                                    window.dismiss();
                                    // After the cart accepts, details are refetched for the
                                    // selected spec's mid and the page is rebuilt. The dismiss
                                    // just before this also runs onDismiss, whose fade ends in
                                    // update(), which makes another refetch.
                                    HttpUtil.getService.detailGoods(detailBean.getGgList().get(index).getMid()).enqueue(new Callback<DetailBean>() {
                                        @Override
                                        public void onResponse(Call<DetailBean> call, Response<DetailBean> response) {
                                            if (response.body() != null) {
                                                if ("1".equals(response.body().getResult())) {
                                                    detailBean = response.body();
                                                    clearAll();
                                                    initDate();
                                                    // The cart animation event carries the first brand
                                                    // item's image, or the goods image when the brand
                                                    // list is empty, both taken from the freshly loaded
                                                    // bean.
                                                    EventBus.getDefault().post(new CartAnimBean("jump2", detailBean.getBrandInfo().getBrandList().isEmpty()
                                                            ? detailBean.getGoodsInfo().getGoodsImg() : detailBean.getBrandInfo().getBrandList().get(0).getMImg()));
                                                } else {
                                                    showToastMessage(response.body().getMsg());
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<DetailBean> call, Throwable t) {

                                        }
                                    });
                                } else {
                                    showToastMessage(response.body().getMsg());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<SmsBean> call, Throwable t) {
                            showToastMessage("");
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onDismiss() {
        // Shared by both popups. Raises alpha by 0.07 every 10 ms until it reaches 1.0, about ten
        // steps from 0.3, and then calls update() to reload the page.
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        runnable = new Runnable() {
            @Override
            public void run() {
                lp.alpha += 0.07f;
                getActivity().getWindow().setAttributes(lp);
                if (lp.alpha < 1.0f) {
                    handler.postDelayed(runnable, 10);
                } else {
                    update();
                }
            }
        };
        handler.post(runnable);
        getActivity().getWindow().setAttributes(lp);

        // Whichever popup closed, the slide returns to its first page and focus ends on the pager.
        slide.goTop(null);
        slide.setFocusable(true);
        slide.setFocusableInTouchMode(true);
        slide.requestFocus();
        viewPager.setFocusable(true);
        viewPager.setFocusableInTouchMode(true);
        viewPager.requestFocus();
    }

    /**
     * Reloads the page for the selected spec's mid; with an empty spec list nothing is requested.
     * On result "1" the page is rebuilt, another result shows its message, and a null body is
     * ignored.
     */
    private void update() {
        if (detailBean.getGgList().isEmpty()) {
            return;
        }
        HttpUtil.getService.detailGoods(detailBean.getGgList().get(index).getMid()).enqueue(new Callback<DetailBean>() {
            @Override
            public void onResponse(Call<DetailBean> call, Response<DetailBean> response) {
                if (response.body() != null) {
                    if ("1".equals(response.body().getResult())) {
                        detailBean = response.body();
                        clearAll();
                        initDate();
                    } else {
                        showToastMessage(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<DetailBean> call, Throwable t) {
                showToastMessage("");
            }
        });
    }

    /**
     * Empties every container that initDate fills, then reruns initView. That builds a new spec
     * popup, handler and pager adapter, rewires every listener and resets the quantity to 1.
     * Callers follow it with initDate.
     */
    public void clearAll() {
        images.removeAllViews();
        fragments.clear();
        flex.removeAllViews();
        goodsItem.removeAllViews();
        dots.removeAllViews();
        initView();
    }

    @Subscribe
    public void onEventMainThread(TestEvent event) {
        final int msg = event.getResult();
        if (msg == 1) {
            slide.goTop(new SlideVertical.OnGoTopListener() {
                @Override
                public void goTop() {
                    mVer.goTop();
                }
            });
        } else if (msg == 2) {
            slide.goBottom(new SlideVertical.OnGoBottomListener() {
                @Override
                public void goBottom() {
                    mVer.goBottom();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Must be set before the slide changes page, since the slide listener calls it without a null
     * check.
     */
    CallBack callback = null;

    public void setCallBack(CallBack callBack) {
        callback = callBack;
    }

    /**
     * getResult receives 2 when the slide moves to its next page and 1 when it moves back.
     */
    public interface CallBack {
        void getResult(int page);
    }
}
