/*
 * Receives WeChat Pay results. On create and on each new intent it passes the intent to the WeChat
 * SDK, which calls back onResp. The payment flow is chosen from static string flags (chongzhi,
 * banka, updateInvite) that are set outside this class. It also reads the static appId, number,
 * orderId and orderSn. A user cancel only closes the activity. Otherwise the first matching flag
 * picks recharge, card, invite update or, by default, the mall order. Each flow opens a success or
 * failure screen or shows a toast, then finishes.
 */
package com.seltanor.kuaqu.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.seltanor.kuaqu.activity.BaseActivity;
import com.seltanor.kuaqu.activity.ChongZhiFailActivity;
import com.seltanor.kuaqu.activity.ChongZhiSuccessActivity;
import com.seltanor.kuaqu.activity.InviteNewActivity;
import com.seltanor.kuaqu.activity.OrderInfoActivity;
import com.seltanor.kuaqu.activity.VipCenterActivity;
import com.seltanor.kuaqu.fragment.Fragment_mine;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.CzSuccessBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{


	/**
	 * Static and shared across the process. It must be set before this activity is created,
	 * because createWXAPI reads it.
	 */
	public static String appId;
	
	private IWXAPI api;

	public static String chongzhi;
	public static String banka;
	public static String updateInvite;

	public static String number;
	public static String orderId;
	public static String orderSn;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	
    	// handleIntent sends the result to onReq or onResp on this object.
    	api = WXAPIFactory.createWXAPI(this,appId,false);

        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent, so getIntent returns the latest payment callback rather than
		// the first one.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		
		// A cancel finishes without any screen or toast, whatever flag is set.
		if(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
			finish();
		}else {
			// Flags are checked in order by exact string match. If several are set, recharge wins,
			// then card, then invite update.
			if(chongzhi!=null && chongzhi.equals("chongzhi")){// 充值业务
                if(resp.errCode == BaseResp.ErrCode.ERR_OK){
					// After WeChat reports success, the recharge is confirmed with the server
					// using the static number. Only a result of "1" opens the success screen, with
					// money and freeMoney. A null body, any other result or a network failure all
					// open the fail screen.
					HttpUtil.getService.getPay(number).enqueue(new Callback<CzSuccessBean>() {
						@Override
						public void onResponse(Call<CzSuccessBean> call, Response<CzSuccessBean> response) {
							if(response.body() != null){
								if("1".equals(response.body().getResult())) {// 提交充值数据成功
									Intent intent = new Intent(WXPayEntryActivity.this, ChongZhiSuccessActivity.class);
									intent.putExtra("money", response.body().getMoney());
									intent.putExtra("freeMoney", response.body().getFreeMoney());
									startActivity(intent);
									finish();
								} else {
									Intent intent = new Intent(WXPayEntryActivity.this, ChongZhiFailActivity.class);
									startActivity(intent);
									finish();
								}
							}else {// 提交充值数据失败
								Intent intent = new Intent(WXPayEntryActivity.this, ChongZhiFailActivity.class);
								startActivity(intent);
								finish();
							}
						}
						@Override
						public void onFailure(Call<CzSuccessBean> call, Throwable t) {// 提交充值数据失败
							Intent intent = new Intent(WXPayEntryActivity.this, ChongZhiFailActivity.class);
							startActivity(intent);
							finish();
						}
					});

                } else {
					Intent intent = new Intent(this, ChongZhiFailActivity.class);
					startActivity(intent);
					finish();
                }
			}else if(banka!=null && banka.equals("banka")){ //微信办卡

				if(resp.errCode == BaseResp.ErrCode.ERR_OK){
					Intent intent = new Intent(this, VipCenterActivity.class);
					// Records the new card both in Fragment_mine's static field and as an extra
					// for VipCenterActivity.
					Fragment_mine.whetherCard = "1";
					intent.putExtra("whetherCard", "1");
					startActivity(intent);
					finish();
				}else {
					showToastMessage("办卡失败");
					finish();
				}
			} else if (updateInvite!=null && updateInvite.equals("updateInvite")){
				if(resp.errCode == BaseResp.ErrCode.ERR_OK){
					Intent i = new Intent(this, InviteNewActivity.class);
					// CLEAR_TOP reuses an InviteNewActivity already in the task and removes the
					// activities above it.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				}else {
					showToastMessage("办卡失败");
					// This is the only branch that clears its own flag. The other flags stay as
					// they were set.
					updateInvite = null;
					finish();
				}
			} else{//跨境商城业务
				if(resp.errCode == BaseResp.ErrCode.ERR_OK){
					Intent intent = new Intent(this, OrderInfoActivity.class);
					intent.putExtra("orderId", orderId);
					intent.putExtra("orderNum","");
					intent.putExtra("orderSn",orderSn);
					startActivity(intent);
					finish();
				}else {
					showToastMessage("支付失败");
					finish();
				}
			}
		}
	}

}
