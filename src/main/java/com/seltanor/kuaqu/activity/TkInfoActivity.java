/*
 * Shows one refund record and lets the user withdraw it. onCreate binds the views and requests the
 * record by the tkSn intent extra, then wires the cancel button. The response fills every field
 * through showInfo, which also stores the server's serial in the tkSn field. The cancel click
 * sends that stored serial. A successful cancel hides the button and runs the same record request
 * again, so the screen redraws from fresh server data rather than being patched locally.
 */
package com.seltanor.kuaqu.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.SmsBean;
import com.seltanor.kuaqu.response.TkInfoBean;
import com.seltanor.kuaqu.util.ScreenUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TkInfoActivity extends BaseActivity {

    private ImageView img;
    private TextView goods_name;
    private TextView price;
    private TextView num;
    private TextView goods_type;
    private TextView addtime;
    private TextView tkType;
    private TextView tk_num;
    private TextView tkMoney;
    private TextView tkPayType;
    private TextView tkPoint;
    private TextView tkSm;
    private View layout_pz;
    private FlexboxLayout flex;
    private TextView sn;
    /**
     * Side length in pixels of each proof thumbnail, recomputed from the screen width every time
     * showInfo runs.
     */
    private int mWidth;
    private TextView cancel_action;
    /**
     * Serial that the cancel request sends; null until showInfo has run, so it always reflects the
     * last loaded record rather than the intent extra.
     */
    private String tkSn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tk_info);
        initView();
        initData();
        initListner();
    }

    private void initListner() {
        cancel_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a result of "1" changes the screen; any other non-null result leaves the
                // button visible and shows no message.
                HttpUtil.getService.cancelApply(tkSn).enqueue(new Callback<SmsBean>() {
                    @Override
                    public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                        if(response.body()!=null){
                            if(response.body().getResult().equals("1")){
                                Toast.makeText(TkInfoActivity.this,"已取消申请",Toast.LENGTH_SHORT).show();
                                cancel_action.setVisibility(View.GONE);
                                // Reloads so that fields such as the status come from the server
                                // after the cancel.
                                initData();
                            }
                        }else {
                            Toast.makeText(TkInfoActivity.this,"请求不到数据",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SmsBean> call, Throwable t) {
                        Toast.makeText(TkInfoActivity.this,"网络有误",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void initData() {
        // A failure or a non-"1" result ends in a toast, while a null body does nothing at all.
        HttpUtil.getService.TkInfo(getIntent().getStringExtra("tkSn")).enqueue(new Callback<TkInfoBean>() {
            @Override
            public void onResponse(Call<TkInfoBean> call, Response<TkInfoBean> response) {
                if(response.body()!=null){
                    if ("1".equals(response.body().getResult())){
                        Log.e("json", new Gson().toJson(response.body()));
                        showInfo(response.body());
                    }else{
                        showToastMessage(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<TkInfoBean> call, Throwable t) {
                showToastMessage("网络异常");
            }
        });
    }

    private void showInfo(TkInfoBean body) {
        displayImage(body.getGoodsImg(),img);
        goods_name.setText(body.getGoodsName());
        goods_type.setText(body.getGoodsType());
        addtime.setText(body.getAddtime());
        tkType.setText(body.getTkType());
        tk_num.setText(body.getTk_num());
        tkMoney.setText(body.getTkMoney());
        tkPayType.setText(body.getTkPayType());
        tkPoint.setText(body.getTkPoint());
        tkSm.setText(body.getTkSm());
        price.setText("¥ "+body.getGoodsPrice());
        num.setText("x"+body.getGoodsNum());
        sn.setText(body.getTkSn());
        // The cancel button is offered only while tkResult is "1"; any other value hides it, which
        // also covers the reload after a successful cancel.
        if(body.getTkResult().equals("1")){
            cancel_action.setVisibility(View.VISIBLE);
        }else{
            cancel_action.setVisibility(View.GONE);
        }
        tkSn = body.getTkSn();
        // Proof image URLs; the section that holds them is hidden when the array is null or empty,
        // and the loop below then adds nothing.
        String[] data = body.getTkImg();
        if(data==null||data.length==0){
            layout_pz.setVisibility(View.GONE);
        }else{
            layout_pz.setVisibility(View.VISIBLE);
        }
        // Multiplying before dividing keeps integer precision: a 1080 px wide screen gives 1080*9
        // = 9720, and 9720/27 = 360 px, one third of the width.
        mWidth = ScreenUtils.getScreenWidth(this)*9/27;
        // Cleared first because showInfo runs again after a cancel; without this, the thumbnails
        // would be appended a second time.
        flex.removeAllViews();
        for(int i=0;data!=null&&i<data.length;i++){
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            displayImage(data[i],imageView);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                    mWidth, mWidth);
            // Margins are raw pixels, not dp, so the gap between thumbnails changes with screen
            // density.
            params.rightMargin = 30;
            params.bottomMargin = 30;
            imageView.setLayoutParams(params);
            flex.addView(imageView);
        }
    }

    private void initView() {
        img = (ImageView) findViewById(R.id.img);
        goods_name = (TextView) findViewById(R.id.goods_name);
        price = (TextView) findViewById(R.id.price);
        num = (TextView) findViewById(R.id.num);
        goods_type = (TextView) findViewById(R.id.goods_type);
        addtime = (TextView) findViewById(R.id.addtime);
        tkType = (TextView) findViewById(R.id.tkType);
        tk_num = (TextView) findViewById(R.id.tk_num);
        tkMoney = (TextView) findViewById(R.id.tkMoney);
        tkPayType = (TextView) findViewById(R.id.tkPayType);
        tkPoint = (TextView) findViewById(R.id.tkPoint);
        tkSm = (TextView) findViewById(R.id.tkSm);
        layout_pz = findViewById(R.id.layout_pz);
        sn = (TextView) findViewById(R.id.sn);
        flex = (FlexboxLayout) findViewById(R.id.flex);
        cancel_action = (TextView) findViewById(R.id.cancel_action);
    }
}
