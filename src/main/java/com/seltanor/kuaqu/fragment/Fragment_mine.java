/*
 * Shows the signed-in user's profile tab. When the stored login flag reads "1", it binds the
 * inflated layout's views to click handlers, fetches the profile and message-badge data, and fills
 * names, counts and badges from the server reply. onCreateView, onResume and onHiddenChanged all
 * repeat that bind-then-fetch pair, so views are looked up again and both requests are re-sent
 * each time the tab is shown, hidden or resumed. The profile reply also stores the share strings,
 * the pay-password mode and the card status in fields that later taps read. One onClick switch
 * routes most rows to their screens, the share row opens a share dialog that posts through
 * ShareSDK, and the contact row opens the Unicorn support screen.
 */
package com.seltanor.kuaqu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.activity.AddressActivity;
import com.seltanor.kuaqu.activity.InviteNewActivity;
import com.seltanor.kuaqu.activity.LoginActivity;
import com.seltanor.kuaqu.activity.MsgCenterActivity;
import com.seltanor.kuaqu.activity.MyinfoActivity;
import com.seltanor.kuaqu.activity.OrderActivity;
import com.seltanor.kuaqu.activity.RealNameManagerActivity;
import com.seltanor.kuaqu.activity.SetPayPwdActivity;
import com.seltanor.kuaqu.activity.SettingActivity;
import com.seltanor.kuaqu.activity.ShouCangActivity;
import com.seltanor.kuaqu.activity.TkListActivity;
import com.seltanor.kuaqu.activity.UpdatePayPwdActivity;
import com.seltanor.kuaqu.activity.VipCenterActivity;
import com.seltanor.kuaqu.activity.YouHuiActivity;
import com.seltanor.kuaqu.app.App;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.MsgCenterBgBean;
import com.seltanor.kuaqu.response.MyinfoBean;
import com.seltanor.kuaqu.util.QiYu;
import com.seltanor.kuaqu.util.ScreenUtils;
import com.seltanor.kuaqu.util.SharedPreferencesUtil;
import com.seltanor.kuaqu.util.UmengEventUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as its own click listener for most rows and as the ShareSDK callback for every
 * platform in the share dialog, so a single instance handles both navigation and share results.
 */
public class Fragment_mine extends BaseFragment implements View.OnClickListener, PlatformActionListener {
    private View view;
    private RelativeLayout address;
    private RelativeLayout realName;
    private RelativeLayout contact;
    private ImageView head;
    private TextView tkSh;
    /**
     * Inflates only when the cached root is null, so later calls return the same tree and the view
     * fields filled by initView keep pointing into it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view==null) {
            view=inflater.inflate(R.layout.fragment_mine, container, false);
        }
        // Only the exact string "1" under App.iflogin counts as logged in; a null or any other
        // value leaves the views unbound and sends no request.
        if (SharedPreferencesUtil.getString(App.getInstance(),App.iflogin)!=null&&SharedPreferencesUtil.getString(App.getInstance(),App.iflogin).equals("1")) {
            initView();
            initData();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding and refetching on resume lets counts and badges change after the user comes
        // back from the order, coupon or profile screens.
        if (SharedPreferencesUtil.getString(App.getInstance(),App.iflogin)!=null&&SharedPreferencesUtil.getString(App.getInstance(),App.iflogin).equals("1")) {

            initView();
            initData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (SharedPreferencesUtil.getString(App.getInstance(),App.iflogin)!=null&&SharedPreferencesUtil.getString(App.getInstance(),App.iflogin).equals("1")) {

            initView();
            initData();
        }
    }

    /**
     * Uses Retrofit's asynchronous enqueue, so the fields set here stay at their previous values
     * (null on the first show) until a reply arrives. Only a non-null body with result "1" updates
     * anything; any other result, like a failed call, leaves the screen as it was.
     */
    private void initData() {
        HttpUtil.getService.getmyinfo().enqueue(new Callback<MyinfoBean>() {
            @Override
            public void onResponse(Call<MyinfoBean> call, Response<MyinfoBean> response) {
                if (response.body()!=null&&"1".equals(response.body().getResult())) {
                    // The pay-password click reads this. Until the first successful response it is
                    // null, and the click does nothing.
                    setPayPwdType=response.body().getSetPasswordType();
                    // Mode "0" hides both the pay-password row and its divider. Any other value
                    // shows them, and the click handler then chooses the target screen from the
                    // same value.
                    if (setPayPwdType.equals("0")){
                        mine_pay_pwd.setVisibility(View.GONE);
                        line_setpwd.setVisibility(View.GONE);
                    }else {
                        mine_pay_pwd.setVisibility(View.VISIBLE);
                        line_setpwd.setVisibility(View.VISIBLE);
                    }
                    // The avatar is loaded through BaseFragment's displayImage straight from the
                    // reply's URL.
                    displayImage(response.body().getUserImg(),head);
                    // An empty user name shows the placeholder label and leaves the saved "name"
                    // preference unchanged, so the support chat keeps sending the last non-empty
                    // name.
                    if (response.body().getUserName().equals("")) {
                        name.setText("昵称 >");
                    } else {
                        name.setText(response.body().getUserName());
                        SharedPreferencesUtil.put(App.getInstance(),"name",response.body().getUserName());
                    }
                    // The avatar URL is saved even when it is empty, because the contact case
                    // reads "userImg" for the support user data.
                    SharedPreferencesUtil.put(App.getInstance(),"userImg",response.body().getUserImg());
                    // These four values feed every share button. A tap before the first successful
                    // reply shares null title, text, image and link.
                    shareTile=response.body().getShareTitle();
                    shareImg=response.body().getShareImg();
                    shareUrl=response.body().getShareUrl();
                    shareDes=response.body().getShareDescription();
                    whetherCard=response.body().getWhetherCard();
                    // The level is shown with a "v" prefix; for example, a reply vip of "3"
                    // displays "v3".
                    vip.setText("v"+response.body().getVip());
                    kfqq=response.body().getLxkf();


                    // Counts are concatenated as received; for example, a collection count of "5"
                    // displays as "5个收藏   >".
                    shouchang.setText(response.body().getMyScNum()+"个收藏   >");
                    youhuijuan.setText(response.body().getCouponNum()+"张优惠券   >");
                    // All five badges are hidden first. Without this, a count that drops to zero
                    // or empty between refreshes would leave its old badge visible.
                    mine_pay_num.setVisibility(View.GONE);
                    mine_send_num.setVisibility(View.GONE);
                    mine_get_num.setVisibility(View.GONE);
                    mine_reco_num.setVisibility(View.GONE);
                    mine_all_num.setVisibility(View.GONE);
                    // A badge becomes visible only when its count is neither "0" nor empty. For
                    // example, a pending-payment count of "2" shows "2" on mine_pay_num, while "0"
                    // keeps it hidden.
                    if (!response.body().getNoPayOrderNum().equals("0")&&!response.body().getNoPayOrderNum().equals("")){
                        mine_pay_num.setVisibility(View.VISIBLE);
                        mine_pay_num.setText(response.body().getNoPayOrderNum());
                    }
                    if (!response.body().getNoDistributionOrderNum().equals("0")&&!response.body().getNoDistributionOrderNum().equals("")){
                        mine_send_num.setVisibility(View.VISIBLE);
                        mine_send_num.setText(response.body().getNoDistributionOrderNum());
                    }

                    // The pending-receipt badge is driven by the NoGetType value, not by a field
                    // named like the other order counts.
                    if (!response.body().getNoGetType().equals("0")&&!response.body().getNoGetType().equals("")){
                        mine_get_num.setVisibility(View.VISIBLE);
                        mine_get_num.setText(response.body().getNoGetType());
                    }

                    if (!response.body().getNoComTypeOrderNum().equals("0")&&!response.body().getNoComTypeOrderNum().equals("")){
                        mine_reco_num.setVisibility(View.VISIBLE);
                        mine_reco_num.setText(response.body().getNoComTypeOrderNum());
                    }
                    // The TkNum count feeds mine_all_num, the badge beside the mine_all entry that
                    // opens TkListActivity.
                    if (!response.body().getTkNum().equals("0")&&!response.body().getTkNum().equals("")){
                        mine_all_num.setVisibility(View.VISIBLE);
                        mine_all_num.setText(response.body().getTkNum());
                    }

                }
            }

            // Errors are ignored, so labels and badges keep whatever the last successful reply
            // set.
            @Override
            public void onFailure(Call<MyinfoBean> call, Throwable t) {

            }
        });
    }

    private ImageView setting;
    private TextView youhuijuan;
    private TextView vip;
    private TextView waitPay;
    private TextView waitGet;
    private TextView waitSend;
    private TextView waitReco;
    private TextView shouchang;
    private TextView name;
    /**
     * The share fields are read when a share button is tapped, not when the dialog is built, so
     * each share uses the latest loaded profile values.
     */
    private String shareTile;
    private String shareImg;
    private String shareUrl;
    private String shareDes;
    private View invite;
    private View shoucang;
    private View yhq;
    private View mine_vip_center;
    private View line_setpwd;
    private View mine_pay_pwd;
    private View allOrders;
    private ImageView message;
    /**
     * Static, so the value outlives this fragment instance and is shared across instances. The VIP
     * centre click forwards it as the "whetherCard" extra.
     */
    public static String whetherCard;
    private String kfqq="";
    private TextView mine_pay_num;
    private TextView mine_send_num;
    private TextView mine_get_num;
    private TextView mine_reco_num;
    private TextView mine_all_num;

    /**
     * Runs on every resume and every show, reassigning the same fields and re-registering the same
     * listeners each time. It also calls msg(), so the message icon is refreshed as often as the
     * profile.
     */
    private void initView() {
        invite=view.findViewById(R.id.invite);
        invite.setOnClickListener(this);
        line_setpwd=view.findViewById(R.id.line_setpwd);
        mine_pay_pwd=view.findViewById(R.id.mine_pay_pwd);
        mine_pay_pwd.setOnClickListener(this);
        mine_vip_center=view.findViewById(R.id.mine_vip_center);
        mine_vip_center.setOnClickListener(this);
        yhq=view.findViewById(R.id.yhq);
        yhq.setOnClickListener(this);
        shoucang=view.findViewById(R.id.shoucang);
        shoucang.setOnClickListener(this);
        vip=(TextView)view.findViewById(R.id.vip);
        mine_pay_num=(TextView)view.findViewById(R.id.mine_pay_num);
        mine_send_num=(TextView)view.findViewById(R.id.mine_send_num);
        mine_get_num=(TextView)view.findViewById(R.id.mine_get_num);
        mine_reco_num=(TextView)view.findViewById(R.id.mine_reco_num);
        mine_all_num=(TextView)view.findViewById(R.id.mine_all_num);
        youhuijuan=(TextView)view.findViewById(R.id.youhuijuan);
        // The layout id "all" is the all-orders entry, kept in allOrders. The field tkSh holds
        // R.id.mine_all, which opens the TkList screen.
        allOrders=view.findViewById(R.id.all);
        allOrders.setOnClickListener(this);
        share=(RelativeLayout)view.findViewById(R.id.mine_share);
        share.setOnClickListener(this);
        shouchang = (TextView) view.findViewById(R.id.mine_shouchang);
        name=(TextView)view.findViewById(R.id.mine_name);
        name.setOnClickListener(this);
        message=(ImageView)view.findViewById(R.id.message);
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login flag is read again at tap time rather than relied on from binding. A
                // logged-out tap opens LoginActivity with type 2 instead of the message centre.
                if (SharedPreferencesUtil.getString(getContext(),App.iflogin)!=null&&SharedPreferencesUtil.getString(getContext(),App.iflogin).equals("1")) {
                    Intent intent=new Intent(getActivity(),MsgCenterActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent=new Intent(getActivity(),LoginActivity.class);
                    intent.putExtra("type",2);
                    startActivity(intent);
                }
            }
        });
        msg();
        setting=(ImageView)view.findViewById(R.id.mine_setting);
        setting.setOnClickListener(this);
        head=(ImageView)view.findViewById(R.id.mine_head);
        head.setOnClickListener(this);
        realName=(RelativeLayout)view.findViewById(R.id.mine_real_name);
        realName.setOnClickListener(this);
        contact=(RelativeLayout) view.findViewById(R.id.mine_contact);
        contact.setOnClickListener(this);
        address=(RelativeLayout) view.findViewById(R.id.mine_address);
        address.setOnClickListener(this);
        tkSh=(TextView)view.findViewById(R.id.mine_all);
        tkSh.setOnClickListener(this);
        waitPay=(TextView)view.findViewById(R.id.mine_pay);
        waitPay.setOnClickListener(this);
        waitGet=(TextView)view.findViewById(R.id.mine_get);
        waitGet.setOnClickListener(this);
        waitSend=(TextView)view.findViewById(R.id.mine_send);
        waitSend.setOnClickListener(this);
        waitReco=(TextView)view.findViewById(R.id.mine_reco);
        waitReco.setOnClickListener(this);
    }

    /**
     * Picks the message icon. The unread icon shows only when the body is non-null, result is "1"
     * and newMessage is "1"; every other outcome, including a failed call, falls back to the plain
     * icon.
     */
    private void msg() {
        HttpUtil.getService.msgCenterbg().enqueue(new Callback<MsgCenterBgBean>() {
            @Override
            public void onResponse(Call<MsgCenterBgBean> call, Response<MsgCenterBgBean> response) {
                if (response.body()!=null) {
                    if ("1".equals(response.body().getResult())) {
                        if ("1".equals(response.body().getNewMessage())) {
                            message.setImageResource(R.mipmap.weidu_msg);
                        } else {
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
                message.setImageResource(R.mipmap.all_world_message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The order entries all open OrderActivity and differ only in the "position" extra: 0 for
        // all, 1 pay, 2 send, 3 get and 4 reco. Most entries first log a Umeng event through
        // UmengEventUtils.
        switch (v.getId()){
            case R.id.all:
                UmengEventUtils.toorderListClick(getContext());
                Intent orderIntent = new Intent();
                orderIntent.setClass(getActivity(), OrderActivity.class);
                orderIntent.putExtra("position", 0);
                startActivity(orderIntent);
                break;
            case R.id.invite:
                Intent inviteIntent=new Intent(getActivity(),InviteNewActivity.class);
                startActivity(inviteIntent);
                break;
            case R.id.mine_share:
                showDialog();
                break;
            case R.id.mine_setting:
                Intent intent=new Intent(getActivity(),SettingActivity.class);
                startActivity(intent);
                break;
            // The avatar and the name label both lead to MyinfoActivity.
            case R.id.mine_head:
                Intent myinfoIntent=new Intent(getActivity(),MyinfoActivity.class);
                startActivity(myinfoIntent);
                break;
            case R.id.mine_name:
                Intent nameIntent=new Intent(getActivity(),MyinfoActivity.class);
                startActivity(nameIntent);
                break;
            case R.id.mine_pay:
                UmengEventUtils.toorderListClick(getContext());
                Intent payIntent = new Intent();
                payIntent.setClass(getActivity(), OrderActivity.class);
                payIntent.putExtra("position", 1);
                startActivity(payIntent);
                break;
            case R.id.mine_send:
                UmengEventUtils.toorderListClick(getContext());
                Intent sendIntent = new Intent();
                sendIntent.setClass(getActivity(), OrderActivity.class);
                sendIntent.putExtra("position", 2);
                startActivity(sendIntent);
                break;
            case R.id.mine_get:
                UmengEventUtils.toorderListClick(getContext());
                Intent getIntent = new Intent();
                getIntent.setClass(getActivity(), OrderActivity.class);
                getIntent.putExtra("position", 3);
                startActivity(getIntent);
                break;
            case R.id.mine_reco:
                UmengEventUtils.toorderListClick(getContext());
                Intent recoIntent = new Intent();
                recoIntent.setClass(getActivity(), OrderActivity.class);
                recoIntent.putExtra("position", 4);
                startActivity(recoIntent);
                break;
            // Unlike the other order entries, this one opens TkListActivity and logs no Umeng
            // event.
            case R.id.mine_all:
                Intent tkIntent=new Intent(getActivity(),TkListActivity.class);
                startActivity(tkIntent);
                break;
            case R.id.shoucang:
                UmengEventUtils.tocollectClick(getContext());
                Intent collectIntent = new Intent(getActivity(), ShouCangActivity.class);
                startActivity(collectIntent);
                break;
            // YouHuiActivity receives both a "yhq" string extra and flag 1.
            case R.id.yhq:
                UmengEventUtils.toyouHuiClick(getContext());
                Intent youHuiIntent=new Intent(getActivity(),YouHuiActivity.class);
                youHuiIntent.putExtra("yhq","yhq");
                youHuiIntent.putExtra("flag",1);
                startActivity(youHuiIntent);
                break;
            case R.id.mine_pay_pwd://设置支付密码
                // Only "1", which opens set, and "2", which opens update, navigate; other values
                // do nothing, as does a null one before any profile has loaded.
                if ("1".equals(setPayPwdType)) {
                    Intent payPwdIntent = new Intent(getActivity(), SetPayPwdActivity.class);
                    startActivity(payPwdIntent);
                }else if ("2".equals(setPayPwdType)) {
                    Intent payPwdIntent = new Intent(getActivity(), UpdatePayPwdActivity.class);
                    startActivity(payPwdIntent);
                }
                break;
            case R.id.mine_real_name:
                UmengEventUtils.toUserCardClick(getContext());
                Intent realNameIntent=new Intent();
                realNameIntent.setClass(getActivity(), RealNameManagerActivity.class);
                startActivity(realNameIntent);
                break;
            case R.id.mine_address:
                UmengEventUtils.toAddressClick(getContext());
                Intent addressIntent=new Intent();
                addressIntent.setClass(getActivity(), AddressActivity.class);
                startActivity(addressIntent);
                break;
            // Passes the static whetherCard as received from the last profile reply. It is null if
            // no reply has arrived yet.
            case R.id.mine_vip_center:
                UmengEventUtils.toVipUserClick(getContext());
                Intent vipIntent = new Intent(getActivity(), VipCenterActivity.class);
                vipIntent.putExtra("whetherCard", whetherCard);
                startActivity(vipIntent);
                break;
            case R.id.mine_contact://联系客服
                // Opens the Unicorn support chat with a fixed title and a consult source labelled
                // with this tab's name.
                String title="跨区客服";
                ConsultSource consultSource=new ConsultSource("", "我的","");
                YSFUserInfo userInfo = new YSFUserInfo();
                // The stored username doubles as the support user id. The data JSON built by QiYu
                // combines the saved name, the username, an empty field, a fixed page label and
                // the saved avatar URL, so it reflects whatever initData last stored.
                userInfo.userId = SharedPreferencesUtil.getString(App.getInstance(),App.username);
                userInfo.data = QiYu.userInfoData(SharedPreferencesUtil.getString(App.getInstance(),"name"),SharedPreferencesUtil.getString(App.getInstance(),App.username),"","个人中心",SharedPreferencesUtil.getString(App.getInstance(),"userImg")).toJSONString();

                // When Unicorn reports the service unavailable, the tap does nothing and shows no
                // message.
                if (Unicorn.isServiceAvailable()) {
                    Unicorn.setUserInfo(userInfo);
                    Unicorn.openServiceActivity(getContext(), title, consultSource);
                }
                break;

        }
    }

    /**
     * Built by showDialog on the first share tap and reused afterwards; onComplete dismisses it
     * after a successful post.
     */
    private AlertDialog alertDialog;
    private AlertDialog.Builder builder;
    private RelativeLayout share;
    /**
     * Builds the dialog only once. show() runs before setContentView because an AlertDialog
     * creates its own content on first show, which would replace a custom view set earlier.
     */
    private void showDialog() {
        if (alertDialog==null) {
            final View dialog = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share, null);
            builder = new AlertDialog.Builder(getContext());
            alertDialog = builder.create();
            alertDialog.show();
            alertDialog.getWindow().setContentView(dialog);
            dialog.findViewById(R.id.share_dialog_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();
                }
            });
            dialog.findViewById(R.id.share_weixin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // WeChat friend share as a webpage card, with title, description, image and
                    // link taken from the fields at tap time. The fragment is the listener, so a
                    // successful post dismisses the dialog.
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    sp.setTitle(shareTile);
                    sp.setText(shareDes);
                    sp.setImageUrl(shareImg);
                    sp.setUrl(shareUrl);
                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                    wechat.setPlatformActionListener(Fragment_mine.this);
                    wechat.SSOSetting(true);
                    wechat.share(sp);
                }
            });
            dialog.findViewById(R.id.share_TencentQzone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The QZone share sends site, siteUrl and titleUrl instead of an image and
                    // url, all pointing to the same share link.
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    sp.setTitle(shareTile);
                    sp.setText(shareDes);
                    sp.setSite("跨区");
                    sp.setSiteUrl(shareUrl);
                    sp.setTitleUrl(shareUrl);


                    Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                    qzone.setPlatformActionListener(Fragment_mine.this);
                    qzone.share(sp);
                }
            });
            dialog.findViewById(R.id.share_Tencent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The QQ share sends the image with titleUrl as the link target rather than
                    // setUrl.
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    sp.setTitle(shareTile);
                    sp.setText(shareDes);
                    sp.setImageUrl(shareImg);
                    sp.setTitleUrl(shareUrl);

                    Platform qq = ShareSDK.getPlatform(QQ.NAME);
                    qq.setPlatformActionListener(Fragment_mine.this);
                    qq.share(sp);
                }
            });
            dialog.findViewById(R.id.share_friend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The Moments share uses the same fields as the WeChat friend share but leaves
                    // out the SSOSetting call.
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    sp.setTitle(shareTile);
                    sp.setText(shareDes);
                    sp.setImageUrl(shareImg);
                    sp.setUrl(shareUrl);
                    Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
                    moments.setPlatformActionListener(Fragment_mine.this);
                    moments.share(sp);
                }
            });

            // Window attributes are set after the dialog has been shown, because the window layout
            // in use then is the one these attributes replace.
            WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
            // The width is the screen width divided by 1.3 and truncated to int; for example, 1080
            // px gives 830 px (1080 / 1.3 ≈ 830.8).
            params.width = (int) (ScreenUtils.getScreenWidth(getContext()) / 1.3);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            alertDialog.getWindow().setAttributes(params);
        }
        // Later taps only re-show the cached dialog, keeping the layout, listeners and size set on
        // the first build.
        alertDialog.show();
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Any platform's success closes the share dialog. onError and onCancel are empty, so after
        // a failure or cancel the dialog stays open for another try.
        alertDialog.dismiss();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }
    private String setPayPwdType;
}
