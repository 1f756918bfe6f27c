/*
 * Shows the shopping cart in two modes that share one list adapter and the same views. Normal mode
 * is loaded by initData and keeps the check flags the server returns; it also offers checkout.
 * Edit mode is loaded by initEdit, clears every check flag locally, and offers delete and
 * favourite. Both loads call the cartNew service: a result of "1" fills the list, "2" shows the
 * blank screen with recommended goods from bList. initView must run before either load, because
 * the loads write to the views it looks up. onResume and onHiddenChanged reload only when the
 * login flag is "1", and checkout reads kjList and wsList, which initData rebuilds.
 */
package com.seltanor.kuaqu.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.activity.EmptyLayout;
import com.seltanor.kuaqu.activity.LoginActivity;
import com.seltanor.kuaqu.activity.MainActivity;
import com.seltanor.kuaqu.activity.MsgCenterActivity;
import com.seltanor.kuaqu.activity.OrderDetailActivity;
import com.seltanor.kuaqu.adapter.CartBlankAdapter;
import com.seltanor.kuaqu.adapter.CartTypeAdapter;
import com.seltanor.kuaqu.app.App;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.CartNewBean;
import com.seltanor.kuaqu.response.MsgCenterBgBean;
import com.seltanor.kuaqu.response.SmsBean;
import com.seltanor.kuaqu.util.ScreenUtils;
import com.seltanor.kuaqu.util.SharedPreferencesUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick switch handles every view this class registers itself on in initView, keyed by view
 * id; the message icon and the dialog buttons get their own anonymous listeners instead.
 */
public class Fragment_cart extends BaseFragment implements View.OnClickListener {
    /**
     * Kept across onCreateView calls, so the layout is inflated only once per fragment instance;
     * initView and the listeners look up their children in it.
     */
    private View view;
    /**
     * Its text marks the mode: initData sets "编辑" and initEdit sets "完成", and onClick reads the
     * text to decide which load the next click runs.
     */
    private TextView edit;
    private TextView delete;
    private TextView addShouchang;
    private TextView choose;
    private TextView allMoney;
    private TextView commit;
    /**
     * Badge found in the host activity's layout, not in view; both loads set its text to
     * App.cartNum and hide it when the count is 0 or less.
     */
    private TextView cart_num;
    //底部
    private TextView shui;
    //编辑模式选择
    private TextView editChoose;
    private Drawable selete;
    private Drawable unSelete;
    private RelativeLayout editRe;
    private RecyclerView recyclerView;
    private RecyclerView blank_recy;
    private LinearLayoutManager linearLayoutManager;
    private CartTypeAdapter typeAdapter;
    /**
     * Last normal-mode response, set only when initData gets a result of "1"; the normal
     * select-all click reads its allChecked flag and goods.
     */
    private CartNewBean cartBean;
    /**
     * Edit-mode cart fetched by initEdit with every check flag reset to "0"; choose, editChecked,
     * the delete confirm button and the favourite action all read its flags, and getEditBean
     * exposes it.
     */
    private CartNewBean editBean;
    private ImageView blank;
    private Button cart_go_btn;
    private final int SELETE = 1;
    private final int UNSELETE = 2;
    private View coudan_layout;
    private TextView coudan_money;
    /**
     * normal is the bottom bar of normal mode, editRe that of edit mode, and blank_liner the
     * empty-cart screen; each load shows at most one of the two bars.
     */
    private RelativeLayout normal;
    private RelativeLayout blank_liner;
    private RelativeLayout no_login_liner;
    /**
     * The same list object is handed to cartBlankAdapter, so it is cleared and refilled in place,
     * never replaced, and the adapter is notified afterward.
     */
    private List<CartNewBean.TjGoodsListBean> bList = new ArrayList<>();
    private CartBlankAdapter cartBlankAdapter;
    /**
     * Goods ids sent on the next initData; normal-mode select-all fills it, and initData joins it
     * into the request and then empties it, so each id is sent once.
     */
    private List<String> unChoose = new ArrayList<>();
    //保税区弹层
    private Dialog alertDialog;
    //编辑删除确定弹层
    private Dialog deleteDialog;
    /**
     * Checked goods with soldOut "1" and mType "1", collected by initData; checkout sends this
     * list to OrderDetailActivity.
     */
    private List<CartNewBean.ListBean.ListListBean.GoodsListBean> kjList = new ArrayList<>();
    /**
     * Same as kjList but for goods with mType "2".
     */
    private List<CartNewBean.ListBean.ListListBean.GoodsListBean> wsList = new ArrayList<>();
    private ImageView message;
    /**
     * Overlay whose state number only initData changes; initEdit reports problems by toast
     * instead.
     */
    private EmptyLayout emptyLayout;

    public Fragment_cart() {
    }


    /**
     * Returns null until initEdit first gets a result of "1".
     */
    public CartNewBean getEditBean() {
        return editBean;
    }

    /**
     * Returns the live list, not a copy, so ids a caller adds are sent on the next initData.
     */
    public List<String> getUnChoose() {
        return unChoose;
    }


    /**
     * Inflates the layout only on the first call and returns the same view after that. When logged
     * in, initView wires every view. Otherwise only the message icon gets a listener. That
     * listener rechecks the login flag at click time: after a later login the icon opens the
     * message centre instead of the login screen.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_cart, container, false);
        }
        Log.e("cart_onCreateView", "-->onCreateView()");
        // The null check comes first, so equals is never called on a missing flag.
        if (SharedPreferencesUtil.getString(App.getInstance(), App.iflogin) != null &&
                SharedPreferencesUtil.getString(App.getInstance(), App.iflogin).equals("1")) {
            initView();
        } else {
            message = (ImageView) view.findViewById(R.id.message);
            message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SharedPreferencesUtil.getString(Fragment_cart.this.getContext(), App.iflogin) != null &&
                            SharedPreferencesUtil.getString(Fragment_cart.this.getContext(), App.iflogin).equals("1")) {
                        Intent intent = new Intent(getActivity(), MsgCenterActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    }
                }
            });
        }
        return view;
    }

    /**
     * Looks up and wires every view that the loads and onClick use, and builds the two-column grid
     * for recommended goods. It calls msg as well, so each run refreshes the message icon.
     * onResume and onHiddenChanged run it before initData, which writes to the fields set here.
     */
    private void initView() {
        coudan_money = (TextView) view.findViewById(R.id.coudan_money);
        coudan_layout = view.findViewById(R.id.coudan_layout);
        coudan_layout.setOnClickListener(this);
        blank = (ImageView) view.findViewById(R.id.blank);
        blank.setVisibility(View.VISIBLE);
        message = (ImageView) view.findViewById(R.id.message);
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPreferencesUtil.getString(Fragment_cart.this.getContext(), App.iflogin) != null &&
                        SharedPreferencesUtil.getString(Fragment_cart.this.getContext(), App.iflogin).equals("1")) {
                    Intent intent = new Intent(getActivity(), MsgCenterActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
            }
        });
        // message is assigned just above, and the msg callback writes to it.
        msg();
        //选中小图标
        selete = getResources().getDrawable(R.mipmap.cart_choose);
        unSelete = getResources().getDrawable(R.mipmap.cart_choosenormal);
        selete.setBounds(0, 0, selete.getMinimumWidth(), selete.getMinimumHeight());
        unSelete.setBounds(0, 0, unSelete.getMinimumWidth(), unSelete.getMinimumHeight());

        normal = (RelativeLayout) view.findViewById(R.id.re2);
        editRe = (RelativeLayout) view.findViewById(R.id.cart_edit_re);
//        刚开始编辑这两个布局应该隐藏，从网络判断gone还是visible
        normal.setVisibility(View.GONE);
        editRe.setVisibility(View.GONE);

        delete = (TextView) view.findViewById(R.id.cart_edit_delete);
        addShouchang = (TextView) view.findViewById(R.id.cart_edit_shouchang);
        editChoose = (TextView) view.findViewById(R.id.cart_edit_allchoose);
        allMoney = (TextView) view.findViewById(R.id.cart_all_money);
        shui = (TextView) view.findViewById(R.id.cart_discount);
        choose = (TextView) view.findViewById(R.id.cart_allchoose);

        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = (RecyclerView) view.findViewById(R.id.cart_recycle);
        edit = (TextView) view.findViewById(R.id.cart_edit);
        // The mode toggle stays hidden until a load returns a result of "1".
        edit.setVisibility(View.GONE);
        recyclerView.setLayoutManager(linearLayoutManager);
        // One adapter instance serves both modes; the loads swap its list and its edit flag rather
        // than create a new adapter.
        typeAdapter = new CartTypeAdapter(getContext(), this);

        commit = (TextView) view.findViewById(R.id.cart_commit);
        commit.setOnClickListener(this);
        edit.setOnClickListener(this);
        editChoose = (TextView) view.findViewById(R.id.cart_edit_allchoose);
        choose.setOnClickListener(this);
        editChoose.setOnClickListener(this);
        delete.setOnClickListener(this);
        addShouchang.setOnClickListener(this);

        blank_liner = (RelativeLayout) view.findViewById(R.id.blank_liner);
        no_login_liner = (RelativeLayout) view.findViewById(R.id.no_login_liner);
        cart_go_btn = (Button) view.findViewById(R.id.cart_go_btn);
        blank_recy = (RecyclerView) view.findViewById(R.id.blank_recy);
        emptyLayout = (EmptyLayout) view.findViewById(R.id.empty_view);
        cart_go_btn.setOnClickListener(this);

        // bList is passed by reference, which is why the loads refill it in place and then notify
        // this adapter.
        cartBlankAdapter = new CartBlankAdapter(bList, getContext());
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        manager.setSmoothScrollbarEnabled(true);
        blank_recy.setLayoutManager(manager);
        blank_recy.setNestedScrollingEnabled(false);
        blank_recy.setAdapter(cartBlankAdapter);
        // The badge lives in the activity's layout, so it is found through getActivity; this needs
        // the fragment to be attached.
        cart_num = (TextView) getActivity().findViewById(R.id.cart_num);
    }

    /**
     * Shows the unread picture only when both result and newMessage are "1". A missing body, any
     * other result or a network failure all fall back to the plain icon.
     */
    private void msg() {
        HttpUtil.getService.msgCenterbg().enqueue(new Callback<MsgCenterBgBean>() {
            @Override
            public void onResponse(Call<MsgCenterBgBean> call, Response<MsgCenterBgBean> response) {
                if (response.body() != null) {
                    if ("1".equals(response.body().getResult())) {
                        if ("1".equals(response.body().getNewMessage())) {
                            message.setImageResource(R.mipmap.weidu_msg);
                        } else {
                            message.setImageResource(R.mipmap.all_world_message);
                        }
                    } else {
                        message.setImageResource(R.mipmap.all_world_message);
                    }
                } else {
                    message.setImageResource(R.mipmap.all_world_message);
                }
            }

            @Override
            public void onFailure(Call<MsgCenterBgBean> call, Throwable t) {
                message.setImageResource(R.mipmap.all_world_message);
            }
        });
    }

    /**
     * 在onResume中初始化
     */
    public void initData() {
        // Joins unChoose with commas and no leading comma, so ids "3" and "7" become "3,7". An
        // empty list yields "", the same argument that initEdit sends.
        String idStr = "";
        if (unChoose.size() > 0) {
            for (int i = 0; i < unChoose.size(); i++) {
                if (i == 0) {
                    idStr += unChoose.get(i);
                } else {
                    idStr += "," + unChoose.get(i);
                }
            }
        }
        // unChoose is emptied once its ids are in idStr, so a select-all click affects only this
        // one request.
        unChoose.clear();
        // kjList and wsList are rebuilt from scratch on every reload. They always reflect the
        // latest server response, and they drive the commit button.
        kjList.clear();
        wsList.clear();
        // bList is emptied before the call, so a result of "2" fills the grid only with the fresh
        // recommendations.
        bList.clear();
        // State 2 is set while the request runs. The callback sets 4 on results "1" and "2", 3 on
        // a missing body and 1 on failure; any other result leaves it at 2.
        emptyLayout.setErrorType(2);
        HttpUtil.getService.cartNew(idStr).enqueue(new Callback<CartNewBean>() {
            @Override
            public void onResponse(Call<CartNewBean> call, Response<CartNewBean> response) {
                // The callback can arrive after the fragment is detached; getResources, used
                // below, needs an attached fragment.
                if (!isAdded()) {
                    return;
                }
                if (response.body() != null) {
                    if ("1".equals(response.body().getResult())) {
                        emptyLayout.setErrorType(4);
                        cartBean = response.body();
                        editRe.setVisibility(View.GONE);
                        edit.setVisibility(View.VISIBLE);
                        edit.setText("编辑");
                        normal.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setAdapter(typeAdapter);
                        // setEdit(true) is normal mode here; initEdit passes false for edit mode.
                        typeAdapter.setList(response.body().getList());
                        typeAdapter.setEdit(true);
                        typeAdapter.notifyDataSetChanged();
                        // Stores the server count in the app-wide App.cartNum. Only a count above
                        // 0 shows the badge, so "0" hides it even though its text is still set.
                        App.cartNum = Integer.parseInt(response.body().getShopingCarNum());
                        if (App.cartNum > 0) {
                            cart_num.setVisibility(View.VISIBLE);
                        } else {
                            cart_num.setVisibility(View.GONE);
                        }
                        cart_num.setText(App.cartNum + "");
                        // allChecked "1" shows the filled select-all icon; any other value shows
                        // the empty one.
                        if (response.body().getAllChecked().equals("1")) {
                            choose.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.cart_choose), null, null, null);
                        } else {
                            choose.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.cart_choosenormal), null, null, null);
                        }
                        allMoney.setText("¥" + response.body().getTotalMoney());
                        shui.setText("税费：￥" + response.body().getTotalTaxes() + "," + "活动优惠：-￥" + response.body().getYhMoney());
                        blank_liner.setVisibility(View.GONE);
                        no_login_liner.setVisibility(View.GONE);
                        // byMoney "0" hides the bar that links to the home page; any other value
                        // shows it with that amount.
                        if (response.body().getByMoney().equals("0")) {
                            coudan_layout.setVisibility(View.GONE);
                        } else {
                            coudan_layout.setVisibility(View.VISIBLE);
                            coudan_money.setText(response.body().getByMoney());
                        }
                        // Only goods with soldOut "1" and checked "1" are kept: mType "1" goes to
                        // kjList, "2" to wsList, and any other mType to neither. For example, two
                        // checked goods of mType "1" and one of "2" give sizes 2 and 1, so
                        // checkout opens the choice dialog.
                        if (cartBean.getList() != null) {
                            for (CartNewBean.ListBean item : cartBean.getList()) {
                                for (CartNewBean.ListBean.ListListBean listlist : item.getList()) {
                                    for (CartNewBean.ListBean.ListListBean.GoodsListBean good : listlist.getGoodsList()) {
                                        if ("1".equals(good.getSoldOut()) && good.getChecked().equals("1")) {
                                            if (good.getmType().equals("1")) {
                                                kjList.add(good);
                                            } else if (good.getmType().equals("2")) {
                                                wsList.add(good);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Checkout takes clicks again once something is selected.
                        commit.setClickable(kjList.size() > 0 || wsList.size() > 0);
                    } else if ("2".equals(response.body().getResult())) {
                        editRe.setVisibility(View.GONE);
                        edit.setVisibility(View.GONE);
                        normal.setVisibility(View.GONE);
                        blank_liner.setVisibility(View.VISIBLE);
                        blank_liner.requestFocus();
                        no_login_liner.setVisibility(View.GONE);
                        coudan_layout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        recyclerView.setAdapter(typeAdapter);
                        typeAdapter.setList(response.body().getList());
                        typeAdapter.setEdit(true);
                        typeAdapter.notifyDataSetChanged();
                        emptyLayout.setErrorType(4);
                        bList.addAll(response.body().getTjGoodsList());
                        cartBlankAdapter.notifyDataSetChanged();
                        // The shared count is reset to 0 and the badge hidden without reading
                        // getShopingCarNum.
                        App.cartNum = 0;
                        cart_num.setVisibility(View.GONE);
                    } else {
                        // Any other result shows the server message and leaves the views as they
                        // were.
                        showToastMessage(response.body().getMsg());
                    }
                } else {
                    emptyLayout.setErrorType(3);
                }
            }

            @Override
            public void onFailure(Call<CartNewBean> call, Throwable t) {
                emptyLayout.setErrorType(1);
            }
        });

    }

    /**
     * Loads edit mode through the same cartNew call with an empty id string. It then clears every
     * check flag locally, so edit mode starts with nothing selected whatever the server reported.
     * Unlike initData, it leaves kjList, wsList, unChoose and the overlay untouched and reports a
     * missing body or failure by toast. A successful delete calls it again, so the cart is shown
     * without the removed goods.
     */
    public void initEdit() {
        HttpUtil.getService.cartNew("").enqueue(new Callback<CartNewBean>() {
            @Override
            public void onResponse(Call<CartNewBean> call, Response<CartNewBean> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.body() != null) {
                    if ("1".equals(response.body().getResult())) {
                        editBean = response.body();
                        // Flags are cleared at all three levels, the whole cart, each group and
                        // each good, before the list reaches the adapter.
                        editBean.setAllChecked("0");
                        for (CartNewBean.ListBean item : editBean.getList()) {
                            item.setChecked("0");
                            for (CartNewBean.ListBean.ListListBean listlist : item.getList()) {
                                for (CartNewBean.ListBean.ListListBean.GoodsListBean bean : listlist.getGoodsList()) {
                                    bean.setChecked("0");
                                }
                            }
                        }
                        editRe.setVisibility(View.VISIBLE);
                        edit.setVisibility(View.VISIBLE);
                        edit.setText("完成");
                        normal.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setAdapter(typeAdapter);
                        typeAdapter.setList(editBean.getList());
                        // With setEdit(false) the adapter shows the edit-mode rows.
                        typeAdapter.setEdit(false);// 编辑模式
                        typeAdapter.notifyDataSetChanged();
                        App.cartNum = Integer.parseInt(response.body().getShopingCarNum());
                        if (App.cartNum > 0) {
                            cart_num.setVisibility(View.VISIBLE);
                        } else {
                            cart_num.setVisibility(View.GONE);
                        }
                        cart_num.setText(App.cartNum + "");
                        if (editBean.getAllChecked().equals("1")) {
                            editChoose.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.cart_choose), null, null, null);
                        } else {
                            editChoose.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.cart_choosenormal), null, null, null);
                        }
                        allMoney.setText("¥" + response.body().getTotalMoney());
                        shui.setText("税费：￥" + response.body().getTotalTaxes() + "," + "活动优惠：-￥" + response.body().getYhMoney());
                        blank_liner.setVisibility(View.GONE);
                        no_login_liner.setVisibility(View.GONE);
                        // Same rule as in initData: byMoney "0" hides the bar, anything else shows
                        // the amount.
                        if (response.body().getByMoney().equals("0")) {
                            coudan_layout.setVisibility(View.GONE);
                        } else {
                            coudan_layout.setVisibility(View.VISIBLE);
                            coudan_money.setText(response.body().getByMoney());
                        }
                    } else if ("2".equals(response.body().getResult())) {
                        editRe.setVisibility(View.GONE);
                        edit.setVisibility(View.GONE);
                        normal.setVisibility(View.GONE);
                        blank_liner.setVisibility(View.VISIBLE);
                        blank_liner.requestFocus();
                        no_login_liner.setVisibility(View.GONE);
                        coudan_layout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        recyclerView.setAdapter(typeAdapter);
                        typeAdapter.setList(response.body().getList());
                        typeAdapter.setEdit(false);
                        typeAdapter.notifyDataSetChanged();
                        // bList is cleared here because initEdit, unlike initData, does not clear
                        // it before the request.
                        bList.clear();
                        bList.addAll(response.body().getTjGoodsList());
                        cartBlankAdapter.notifyDataSetChanged();
                        App.cartNum = 0;
                        cart_num.setVisibility(View.GONE);
                    } else {
                        showToastMessage(response.body().getMsg());
                    }
                } else {
                    showToastMessage("服务器异常");
                }
            }

            @Override
            public void onFailure(Call<CartNewBean> call, Throwable t) {
                showToastMessage("网络异常");
            }
        });
    }

    /**
     * Recomputes the group and select-all flags in editBean from the goods' own flags, then
     * redraws. Each group starts as checked. A good with checked "0" unchecks its group only when
     * the good's mType equals the group's type, "1" or "2", and any unchecked good clears
     * select-all. For example, a type "1" group with one unchecked good of mType "1" ends
     * unchecked, and the empty icon is shown.
     */
    public void choose() {
        boolean flag = true;
        for (CartNewBean.ListBean item : editBean.getList()) {
            item.setChecked("1");
            for (CartNewBean.ListBean.ListListBean listlist : item.getList()) {
                for (CartNewBean.ListBean.ListListBean.GoodsListBean good : listlist.getGoodsList()) {
                    if (good.getChecked().equals("0")) {
                        flag = false;
                        if (good.getmType().equals("1") && item.getType().equals("1")) {
                            item.setChecked("0");
                        } else if (good.getmType().equals("2") && item.getType().equals("2")) {
                            item.setChecked("0");
                        }
                    }
                }
            }
        }
        // flag stays true only when no good has checked "0"; an empty cart therefore also ends
        // with select-all "1".
        if (flag) {
            editBean.setAllChecked("1");
            editChoose.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.cart_choose), null, null, null);
        } else {
            editBean.setAllChecked("0");
            editChoose.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.cart_choosenormal), null, null, null);
        }
        // The same adapter is set again before notifying, so every row is bound again.
        recyclerView.setAdapter(typeAdapter);
        typeAdapter.notifyDataSetChanged();
    }

    /** Whether any good in editBean is checked, as edit-mode delete and favourite need. */
    private boolean editChecked() {
        // Stops at the first good whose checked is "1"; putting the constant first also treats a
        // null flag as unchecked.
        for (CartNewBean.ListBean item : editBean.getList()) {
            for (CartNewBean.ListBean.ListListBean listlist : item.getList()) {
                for (CartNewBean.ListBean.ListListBean.GoodsListBean good : listlist.getGoodsList()) {
                    if ("1".equals(good.getChecked())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Mode switching, select-all in both modes, checkout, delete and favourite all start here. The
     * two select-all cases change flags and then reload or recompute instead of repainting
     * directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cart_edit:
                // "编辑" means normal mode is showing, so the click enters edit mode; any other text
                // returns to normal mode through a fresh initData.
                if (edit.getText().equals("编辑")) {
                    initEdit();
                } else {
                    initData();
                }
                break;
            // Opens MainActivity on page 0; FLAG_ACTIVITY_CLEAR_TOP removes activities above it
            // when it is already in the task.
            case R.id.coudan_layout:
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("page", 0);
                startActivity(intent);
                break;
            case R.id.cart_allchoose: // 非编辑模式全选
                // Normal-mode select-all goes through a reload. When all goods are checked, each
                // checked good with soldOut "1" goes into unChoose, and initData sends them as the
                // id string; otherwise unChoose is emptied and "" is sent. For example, checked
                // goods 5 and 9 give "5,9". The icon then follows whatever flags the reload
                // returns.
                if ("1".equals(cartBean.getAllChecked())) {
                    for (CartNewBean.ListBean item : cartBean.getList()) {
                        for (CartNewBean.ListBean.ListListBean listlist : item.getList()) {
                            for (CartNewBean.ListBean.ListListBean.GoodsListBean good : listlist.getGoodsList()) {
                                if ("1".equals(good.getSoldOut()) && "1".equals(good.getChecked())) {
                                    unChoose.add(good.getGoodsId());
                                }
                            }
                        }
                    }
                } else {
                    unChoose.clear();
                }
                initData();
                break;
            case R.id.cart_commit:
                // With both lists empty the button is made unclickable and nothing opens.
                if (wsList.size() == 0 && kjList.size() == 0) {
                    commit.setClickable(false);
                } else {
                    commit.setClickable(true);
                    // With both mTypes checked, the dialog asks which list to order. With only one
                    // kind, that list goes straight to OrderDetailActivity with from "1". The
                    // Serializable cast works because both lists are ArrayList instances.
                    if (wsList.size() > 0 && kjList.size() > 0) {
                        showDialog();
                    } else if (kjList.size() > 0 && wsList.size() == 0) {
                        Intent intent1 = new Intent();
                        intent1.putExtra("cart", (Serializable) kjList);
                        intent1.setClass(getContext(), OrderDetailActivity.class);
                        intent1.putExtra("from", "1");
                        startActivity(intent1);
                        // alertDialog is still null if the choice dialog was never built, hence
                        // the check.
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    } else if (wsList.size() > 0 && kjList.size() == 0) {
                        Intent intent2 = new Intent();
                        intent2.putExtra("cart", (Serializable) wsList);
                        intent2.setClass(getContext(), OrderDetailActivity.class);
                        intent2.putExtra("from", "1");
                        startActivity(intent2);
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    }
                }
                break;
            case R.id.cart_edit_allchoose: // 编辑模式全选
                // Flips select-all in editBean and pushes the new value to every group and good.
                // choose then recomputes the flags from the goods and redraws, so with at least
                // one good, select-all ends at the value set here.
                if (editBean.getAllChecked().equals("0")) {
                    editChoose.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.mipmap.cart_choose), null, null, null);
                    editBean.setAllChecked("1");
                    for (CartNewBean.ListBean item : editBean.getList()) {
                        item.setChecked("1");
                        for (CartNewBean.ListBean.ListListBean listlist : item.getList()) {
                            for (CartNewBean.ListBean.ListListBean.GoodsListBean bean : listlist.getGoodsList()) {
                                bean.setChecked("1");
                            }
                        }
                    }
                } else {
                    editChoose
                            .setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                                    R.mipmap.cart_choosenormal), null, null, null);
                    editBean.setAllChecked("0");
                    for (CartNewBean.ListBean item : editBean.getList()) {
                        item.setChecked("0");
                        for (CartNewBean.ListBean.ListListBean listlist : item.getList()) {
                            for (CartNewBean.ListBean.ListListBean.GoodsListBean bean : listlist.getGoodsList()) {
                                bean.setChecked("0");
                            }
                        }
                    }
                }
                choose();
                break;
            case R.id.cart_edit_delete:
                // The selection guard and the ids sent both read the checked goods in editBean.
                if (!editChecked()) {
                    showToastMessage("未选中任何商品");
                } else {
                    // The dialog is built once and reused. Its confirm listener reads editBean at
                    // click time, so the goods checked when confirming are the ones deleted.
                    if (deleteDialog == null) {
                        LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext())
                                .inflate(R.layout.dialog_cart_delete, null);
                        deleteDialog = new Dialog(getContext(), R.style.dialog);
                        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // Touching outside does not close it; only the cancel or confirm button
                        // does.
                        deleteDialog.setCanceledOnTouchOutside(false);
                        deleteDialog.getWindow().setContentView(layout);
                        WindowManager.LayoutParams params = deleteDialog.getWindow().getAttributes();
                        params.width = ScreenUtils.dp2px(getContext(), 230.5f);
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        deleteDialog.getWindow().setAttributes(params);
                        deleteDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
                        deleteDialog.getWindow().findViewById(R.id.logout_cancle).
                                setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        deleteDialog.dismiss();
                                    }
                                });
                        deleteDialog.getWindow().findViewById(R.id.logout_sure).
                                setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Collects the checked good ids as a comma-separated list
                                        // with no leading comma, for example "5,9". The dialog opens
                                        // only when something in editBean is checked.
                                        String gidStr = "";
                                        for (CartNewBean.ListBean item : editBean.getList()) {
                                            for (CartNewBean.ListBean.ListListBean listlist : item.getList()) {
                                                for (int i = 0; i < listlist.getGoodsList().size(); i++) {
                                                    if ("1".equals(listlist.getGoodsList().get(i).getChecked())) {
                                                        if (gidStr.isEmpty()) {
                                                            gidStr += listlist.getGoodsList().get(i).getGoodsId();
                                                        } else {
                                                            gidStr += "," + listlist.getGoodsList().get(i).getGoodsId();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // The dialog closes before the request is sent, so a
                                        // failure shows only as a toast.
                                        deleteDialog.dismiss();
                                        HttpUtil.getService.deleteGoods(gidStr).enqueue(new Callback<SmsBean>() {
                                            @Override
                                            public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                                                if (response.body() != null) {
                                                    if ("1".equals(response.body().getResult())) {
                                                        // After a successful delete, edit mode is reloaded,
                                                        // which also clears every selection again.
                                                        initEdit();
                                                    } else {
                                                        showToastMessage(response.body().getMsg());
                                                    }
                                                } else {
                                                    showToastMessage("服务器异常");
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<SmsBean> call, Throwable t) {
                                                showToastMessage("网络异常");
                                            }
                                        });
                                    }
                                });

                        deleteDialog.show();
                    } else {
                        deleteDialog.show();
                    }
                }
                break;
            case R.id.cart_edit_shouchang:
                // Favourite builds the same comma-separated id string as delete, for example
                // "5,9", but it asks for no confirmation and does not reload. It only shows the
                // server's message.
                if (!editChecked()) {
                    showToastMessage("未选中任何商品");
                } else {
                    String gidStr = "";
                    for (CartNewBean.ListBean item : editBean.getList()) {
                        for (CartNewBean.ListBean.ListListBean listlist : item.getList()) {
                            for (int i = 0; i < listlist.getGoodsList().size(); i++) {
                                if ("1".equals(listlist.getGoodsList().get(i).getChecked())) {
                                    if (gidStr.isEmpty()) {
                                        gidStr += listlist.getGoodsList().get(i).getGoodsId();
                                    } else {
                                        gidStr += "," + listlist.getGoodsList().get(i).getGoodsId();
                                    }
                                }
                            }
                        }
                    }
                    HttpUtil.getService.shouchang(gidStr).enqueue(new Callback<SmsBean>() {
                        @Override
                        public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                            if (response.body() != null) {
                                showToastMessage(response.body().getMsg());
                            } else {
                                showToastMessage("服务器异常");
                            }
                        }

                        @Override
                        public void onFailure(Call<SmsBean> call, Throwable t) {
                            showToastMessage("网络异常");
                        }
                    });
                }
                break;
            case R.id.cart_go_btn:
                // Opens MainActivity on page 0 from the empty-cart screen, without the clear-top
                // flag that the bar case sets.
                Intent intent1 = new Intent(getContext(), MainActivity.class);
                intent1.putExtra("page", 0);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * Reloads the cart each time the fragment resumes while logged in. initView runs before
     * initData because initData writes to the views and adapters it sets up. The explicit msg call
     * happens only once the icon exists, and initView then calls msg again.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("cart_onResume", "-->onResume()");
        if (SharedPreferencesUtil.getString(App.getInstance(), App.iflogin) != null &&
                SharedPreferencesUtil.getString(App.getInstance(), App.iflogin).equals("1")) {
            if (message != null) {
                msg();
            }
            initView();
            initData();
        }
    }

    /**
     * Runs the same reload as onResume on both hiding and showing, because hidden is not checked.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (SharedPreferencesUtil.getString(App.getInstance(), App.iflogin) != null &&
                SharedPreferencesUtil.getString(App.getInstance(), App.iflogin).equals("1")) {
            if (message != null) {
                msg();
            }
            initView();
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("cart_onDestroyView", "-->onDestroyView()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("cart_onDestroy", "-->onDestroy()");
    }

    /**
     * Builds the choice dialog on first use and afterward only shows it again, so its listeners
     * and radio selection carry over between checkouts. Its confirm button starts unclickable and
     * becomes clickable once a radio button is checked. The kuajin button maps to dialogCommit(1)
     * and wanshui to dialogCommit(2).
     */
    private void showDialog() {
        if (alertDialog == null) {
            alertDialog = new Dialog(getContext());
            LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.dialog_cart, null);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back presses and outside touches are ignored; only the back text or a successful
            // dialogCommit closes it.
            alertDialog.setCancelable(false);
            alertDialog.show();
            alertDialog.getWindow().setContentView(layout);
            WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
            // The width is the screen width divided by 1.2 and truncated; for example, 1080 px
            // gives 900 px.
            params.width = (int) (ScreenUtils.getScreenWidth(getContext()) / 1.2);
            alertDialog.getWindow().setAttributes(params);
            final RadioGroup group = (RadioGroup) alertDialog.findViewById(R.id.dialog_cart_radio);
            final TextView back = (TextView) alertDialog.findViewById(R.id.dialog_cart_back);
            // This local commit shadows the checkout field of the same name inside the listeners
            // below.
            final TextView commit = (TextView) alertDialog.findViewById(R.id.dialog_cart_commit);
            commit.setClickable(false);
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    commit.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    commit.setClickable(true);
                }
            });
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no radio button checked, the default case does nothing.
                    switch (group.getCheckedRadioButtonId()) {
                        case R.id.kuajin:
                            dialogCommit(1);
                            break;
                        case R.id.wanshui:
                            dialogCommit(2);
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            alertDialog.show();
        }
    }

    /**
     * Sends the chosen list to OrderDetailActivity, type 1 for kjList and 2 for wsList, and closes
     * the dialog. An empty list shows a toast and keeps the dialog open, and any other type does
     * nothing. alertDialog is dismissed directly, which needs it to have been built by showDialog
     * first.
     */
    public void dialogCommit(int type) {
        switch (type) {
            case 1:
                if (kjList.size() < 1) {
                    showToastMessage("没有该类商品");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("cart", (Serializable) kjList);
                    intent.setClass(getContext(), OrderDetailActivity.class);
                    intent.putExtra("from", "1");
                    startActivity(intent);
                    alertDialog.dismiss();
                }
                break;
            case 2:
                if (wsList.size() < 1) {
                    showToastMessage("没有该类商品");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("cart", (Serializable) wsList);
                    intent.setClass(getContext(), OrderDetailActivity.class);
                    intent.putExtra("from", "1");
                    startActivity(intent);
                    alertDialog.dismiss();
                }
                break;

            default:
                break;
        }
    }
}
