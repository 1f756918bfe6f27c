/*
 * Builds the invite-friends screen, which has three tabs, an invite code with its action button,
 * and a rules list, all filled from the inviteFriend endpoint. initView binds the views and puts
 * the screen in the first-tab state. initData then loads the data and stores the share title,
 * text, image and link in fields that the share dialog reads at click time. The action button
 * depends on whether a code came back: with none it opens InviteTwoActivity, otherwise it opens a
 * bottom dialog that shares a web page to WeChat, QQ or WeChat Moments. onNewIntent repeats both
 * steps so the code and button are rebound.
 */
package com.seltanor.kuaqu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.adapter.RulersAdapter;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.InviteFriendBean;
import com.seltanor.kuaqu.ui.NoScrollRecycler;
import com.seltanor.kuaqu.ui.ResizableImageView;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the tabs and detail links, and as the ShareSDK action
 * listener for each of the three share platforms.
 */
public class InviteNewActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {

    private TextView one, two, three, num, money, code, detail1, detail2;
    private NoScrollRecycler rec;
    /**
     * view_one and view_two are the panels for the first two tabs. bottom is the invite panel: it
     * is hidden on the third tab and shown on the other two.
     */
    private View view_one, view_two, bottom;
    private RulersAdapter adapter;
    private ResizableImageView banner;
    private ImageView btn;
    /**
     * Built lazily on the first tap of the share button and reused afterwards; onComplete
     * dismisses it.
     */
    private Dialog dialog;
    /**
     * These four share fields are copied from the latest successful inviteFriend response and stay
     * null until then. The share handlers read them on each click, so they always use the newest
     * values.
     */
    private String shareTile;
    private String shareDes;
    private String shareImg;
    private String shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_new);
        initView();
        initData();
    }

    /**
     * Rebuilding the views resets the screen to the first tab and creates a new, empty rules
     * adapter before the reload. The cached dialog is kept, and it still works because its
     * handlers read the share fields instead of captured values.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initView();
        initData();
    }

    /**
     * Only a body whose result is "1" updates the screen. Any other result shows its msg, and a
     * null body or a network failure shows a fixed message, leaving the views as initView set
     * them.
     */
    private void initData() {
        HttpUtil.getService.inviteFriend().enqueue(new Callback<InviteFriendBean>() {
            @Override
            public void onResponse(Call<InviteFriendBean> call, Response<InviteFriendBean> response) {
                if (response.body() != null) {
                    if ("1".equals(response.body().getResult())) {
                        shareTile = response.body().getShowTitle();
                        shareDes = response.body().getDes();
                        shareImg = response.body().getImg();
                        shareUrl = response.body().getLink();
                        // A non-empty banner URL is loaded with memory and disk caching turned on;
                        // an empty one goes through the plain displayImage overload.
                        if (response.body().getBanner_img().isEmpty()) {
                            displayImage(response.body().getBanner_img(), banner);
                        } else {
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                    .cacheOnDisk(true).cacheInMemory(true)
                                    .build();
                            displayImage(response.body().getBanner_img(), banner, options);
                        }
                        // With no invite code, the button shows the no-code image and opens
                        // InviteTwoActivity. Each successful load sets a new listener, which
                        // replaces the one from the previous load.
                        if (isEmpty(response.body().getInviteCode())) {
                            code.setText("暂无获得邀请码");
                            btn.setImageResource(R.mipmap.no_invite_code);
                            btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(InviteNewActivity.this, InviteTwoActivity.class);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            code.setText(response.body().getInviteCode());
                            btn.setImageResource(R.mipmap.invite_btn_1);
                            btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The first tap inflates and configures the dialog and stores
                                    // it in the field; later taps only call show, so a change to
                                    // this setup affects only a new activity instance.
                                    if (dialog==null){
                                        // The layout is inflated with a null parent, so its root
                                        // layout_ attributes are not applied; the window width is
                                        // forced to MATCH_PARENT below instead.
                                        LinearLayout layout= (LinearLayout) LayoutInflater.from(InviteNewActivity.this).inflate(R.layout.dialog_invite_friend,null);
                                        dialog = new Dialog(InviteNewActivity.this, R.style.dialog);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setCanceledOnTouchOutside(true);
                                        dialog.getWindow().setContentView(layout);
                                        dialog.getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);
                                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                                        dialog.getWindow().setAttributes(params);
                                        dialog.getWindow().setGravity(Gravity.BOTTOM);
                                        // Full width, bottom gravity and an empty BitmapDrawable
                                        // background make the dialog sit along the bottom edge,
                                        // and it enters with the given window animation.
                                        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
                                        dialog.getWindow().findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.getWindow().findViewById(R.id.share_weixin).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The WeChat session and Moments shares pass the
                                                // link through setUrl, while the QQ share below
                                                // passes it through setTitleUrl.
                                                Platform.ShareParams sp = new Platform.ShareParams();
                                                sp.setShareType(Platform.SHARE_WEBPAGE);
                                                sp.setTitle(shareTile);
                                                sp.setText(shareDes);
                                                sp.setImageUrl(shareImg);
                                                sp.setUrl(shareUrl);
                                                Platform weixin = ShareSDK.getPlatform (Wechat.NAME);
                                                weixin.setPlatformActionListener(InviteNewActivity.this);
                                                // Only the WeChat session share calls
                                                // SSOSetting(true); the QQ and Moments platforms
                                                // keep their default setting.
                                                weixin.SSOSetting(true);
                                                weixin.share(sp);
                                            }
                                        });
                                        dialog.getWindow().findViewById(R.id.share_Tencent).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Platform.ShareParams sp = new Platform.ShareParams();
                                                sp.setShareType(Platform.SHARE_WEBPAGE);
                                                sp.setTitle(shareTile);
                                                sp.setText(shareDes);
                                                sp.setImageUrl(shareImg);
                                                sp.setTitleUrl(shareUrl);
                                                Platform qq = ShareSDK.getPlatform (QQ.NAME);
                                                qq.setPlatformActionListener(InviteNewActivity.this);
                                                qq.share(sp);
                                            }
                                        });
                                        dialog.getWindow().findViewById(R.id.share_friend).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Platform.ShareParams sp = new Platform.ShareParams();
                                                sp.setShareType(Platform.SHARE_WEBPAGE);
                                                sp.setTitle(shareTile);
                                                sp.setText(shareDes);
                                                sp.setImageUrl(shareImg);
                                                sp.setUrl(shareUrl);
                                                Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                                                wechatMoments.setPlatformActionListener(InviteNewActivity.this);
                                                wechatMoments.share(sp);
                                            }
                                        });
                                        dialog.show();
                                    }else {
                                        dialog.show();
                                    }
                                }
                            });
                        }
                        // The invite panel is made visible after every successful load, whatever
                        // tab is selected at that moment.
                        bottom.setVisibility(View.VISIBLE);
                        num.setText(response.body().getNum());
                        money.setText(response.body().getTgMoney());
                        // The adapter is notified after its list is replaced, so the third tab's
                        // list redraws with the new rules.
                        adapter.setList(response.body().getRules());
                        adapter.notifyDataSetChanged();
                    } else {
                        showToastMessage(response.body().getMsg());
                    }
                } else {
                    showToastMessage("服务器异常");
                }
            }

            @Override
            public void onFailure(Call<InviteFriendBean> call, Throwable t) {
                showToastMessage("网络异常");
            }
        });
    }


    /**
     * Binds every view and sets the same state a tap on the first tab produces: the first tab is
     * orange on white, the other two are white on red, the first panel is shown, and the rules
     * list is hidden. It also creates a fresh RulersAdapter, which stays empty until initData
     * fills it.
     */
    private void initView() {

        detail1 = (TextView) findViewById(R.id.detail_1);
        detail1.setOnClickListener(this);
        detail2 = (TextView) findViewById(R.id.detail_2);
        detail2.setOnClickListener(this);
        btn = (ImageView) findViewById(R.id.btn);
        bottom = findViewById(R.id.bottom);
        banner = (ResizableImageView) findViewById(R.id.banner);
        code = (TextView) findViewById(R.id.code);
        one = (TextView) findViewById(R.id.invite_one);
        one.setOnClickListener(this);
        two = (TextView) findViewById(R.id.invite_two);
        two.setOnClickListener(this);
        three = (TextView) findViewById(R.id.invite_three);
        three.setOnClickListener(this);
        one.setTextColor(getResources().getColor(R.color.orange));
        one.setBackground(getResources().getDrawable(R.mipmap.invite_white));
        two.setTextColor(getResources().getColor(R.color.white));
        two.setBackground(getResources().getDrawable(R.mipmap.invite_red));
        three.setTextColor(getResources().getColor(R.color.white));
        three.setBackground(getResources().getDrawable(R.mipmap.invite_red));
        view_one = findViewById(R.id.one);
        view_two = findViewById(R.id.two);
        view_one.setVisibility(View.VISIBLE);
        view_two.setVisibility(View.GONE);
        rec = (NoScrollRecycler) findViewById(R.id.rec);
        rec.setVisibility(View.GONE);
        // Nested scrolling is turned off so the list does not send its own nested scroll events to
        // a scrolling parent.
        rec.setNestedScrollingEnabled(false);
        num = (TextView) findViewById(R.id.num);
        money = (TextView) findViewById(R.id.money);
        adapter = new RulersAdapter(this);
        rec.setLayoutManager(new LinearLayoutManager(this));
        rec.setAdapter(adapter);
    }

    /**
     * Each tab case restyles all three tabs and sets view_one, view_two, rec and bottom
     * explicitly, so the result never depends on which tab was active before. The two detail ids
     * open FriendInfoActivity and JiangLiActivity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.invite_one:
                one.setTextColor(getResources().getColor(R.color.orange));
                one.setBackground(getResources().getDrawable(R.mipmap.invite_white));
                two.setTextColor(getResources().getColor(R.color.white));
                two.setBackground(getResources().getDrawable(R.mipmap.invite_red));
                three.setTextColor(getResources().getColor(R.color.white));
                three.setBackground(getResources().getDrawable(R.mipmap.invite_red));
                view_one.setVisibility(View.VISIBLE);
                view_two.setVisibility(View.GONE);
                rec.setVisibility(View.GONE);
                bottom.setVisibility(View.VISIBLE);
                break;
            case R.id.invite_two:
                two.setTextColor(getResources().getColor(R.color.orange));
                two.setBackground(getResources().getDrawable(R.mipmap.invite_white));
                one.setTextColor(getResources().getColor(R.color.white));
                one.setBackground(getResources().getDrawable(R.mipmap.invite_red));
                three.setTextColor(getResources().getColor(R.color.white));
                three.setBackground(getResources().getDrawable(R.mipmap.invite_red));
                view_one.setVisibility(View.GONE);
                view_two.setVisibility(View.VISIBLE);
                rec.setVisibility(View.GONE);
                bottom.setVisibility(View.VISIBLE);
                break;
            // The third tab is the only one that shows the rules list, and it hides both panels
            // and the invite panel.
            case R.id.invite_three:
                three.setTextColor(getResources().getColor(R.color.orange));
                three.setBackground(getResources().getDrawable(R.mipmap.invite_white));
                two.setTextColor(getResources().getColor(R.color.white));
                two.setBackground(getResources().getDrawable(R.mipmap.invite_red));
                one.setTextColor(getResources().getColor(R.color.white));
                one.setBackground(getResources().getDrawable(R.mipmap.invite_red));
                view_one.setVisibility(View.GONE);
                view_two.setVisibility(View.GONE);
                rec.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.GONE);
                break;
            case R.id.detail_1:
                Intent intent = new Intent(this, FriendInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.detail_2:
                Intent intent1 = new Intent(this, JiangLiActivity.class);
                startActivity(intent1);
                break;
        }
    }

    /**
     * ShareSDK calls this after a share succeeds on any of the three platforms; only then is the
     * dialog dismissed. The dialog is never null here, because shares start only from its buttons.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        dialog.dismiss();
    }

    /**
     * onError and onCancel leave the dialog open, so the user can pick another platform or close
     * it with cancel.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }
}
