/*
 * Shows a refund request form for one order and submits it. Order number, state, name and total
 * come from the launching intent extras, with the numeric state mapped to a label; tapping the
 * reason row opens a bottom dialog of four options, and the chosen option sets both the reason
 * text and the code kept in tag. Submit sends the amount, tag, the typed note and the order and
 * goods ids through sqtk, and a successful reply opens TkInfoActivity with the returned tkSn
 * before this screen finishes.
 */
package com.seltanor.kuaqu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.TkSnBean;
import com.seltanor.kuaqu.util.ScreenUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SqTuikuanActivity extends BaseActivity implements View.OnClickListener {

    private TextView orderSn, orderState, name, yuanyin, submit;
    private TextView money;
    private View layout_yuanyin;
    private Dialog dialog;
    private TextView point_1;
    /**
     * Reason code sent with the request; it stays "1" until the user picks another option, so a
     * submit without choosing sends "1".
     */
    private String tag="1";
    private TextView point_2;
    private TextView point_3;
    private TextView point_4;
    private EditText sm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sq_tuikuan);
        initView();
    }

    private void initView() {
        orderSn = (TextView) findViewById(R.id.orderSn);
        orderSn.setText(getIntent().getStringExtra("orderSn"));
        orderState = (TextView) findViewById(R.id.orderState);
        // Only states 0 to 5 and 7 have labels; any other value leaves orderState with the text
        // the layout gives it.
        switch (getIntent().getStringExtra("state")){
            case "0":
                orderState.setText("已完成");
                break;
            case "1":
                orderState.setText("已提交");
                break;
            case "2":
                orderState.setText("已取消");
                break;
            case "3":
                orderState.setText("待收货");
                break;
            case "4":
                orderState.setText("已收货");
                break;
            case "5":
                orderState.setText("已评价");
                break;
            case "7":
                orderState.setText("已发货");
                break;
        }
        name = (TextView) findViewById(R.id.name);
        name.setText(getIntent().getStringExtra("name"));
        yuanyin= (TextView) findViewById(R.id.yuanyin);
        money = (TextView) findViewById(R.id.money);
        money.setText(getIntent().getStringExtra("totalMoney"));
        sm = (EditText) findViewById(R.id.sm);
        submit =  (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        layout_yuanyin = findViewById(R.id.layout_yuanyin);
        layout_yuanyin.setOnClickListener(this);

        // The reason dialog is built once here and reused; it spans the full screen width, sits at
        // the bottom, and closes on a tap outside.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_tuikuan, null);
        dialog = new Dialog(this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(linearLayout);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.width = ScreenUtils.getScreenWidth(this);
        dialog.getWindow().setAttributes(wl);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        // The option views are looked up in the dialog's window, not the activity, because they
        // live in the inflated dialog layout; all four route to this activity's onClick.
        point_1 = (TextView) dialog.getWindow().findViewById(R.id.point_1);
        point_1.setOnClickListener(this);
        point_2 = (TextView) dialog.getWindow().findViewById(R.id.point_2);
        point_2.setOnClickListener(this);
        point_3 = (TextView) dialog.getWindow().findViewById(R.id.point_3);
        point_3.setOnClickListener(this);
        point_4 = (TextView) dialog.getWindow().findViewById(R.id.point_4);
        point_4.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit:
                // Posts the refund: the amount is the same totalMoney extra shown on screen, the
                // fixed "4" and the empty strings are passed as written, tag is the chosen reason
                // and sm holds the user's note.
                HttpUtil.getService.sqtk(getIntent().getStringExtra("totalMoney"),
                        "","4",tag,
                        sm.getText().toString(),
                        "",getIntent().getStringExtra("orderId"),getIntent().getStringExtra("goodsId")).enqueue(new Callback<TkSnBean>() {
                    @Override
                    public void onResponse(Call<TkSnBean> call, Response<TkSnBean> response) {
                        if (response.body()!=null){
                            // Only result "1" succeeds; setResult(1) hands the same intent,
                            // carrying tkSn, back to the caller, and the detail screen is started
                            // before this one finishes. Any other result shows the server message,
                            // and a network failure shows a toast.
                            if ("1".equals(response.body().getResult())){

                                Intent intent=new Intent(SqTuikuanActivity.this,TkInfoActivity.class);
                                intent.putExtra("tkSn",response.body().getTkSn());
                                setResult(1,intent);
                                startActivity(intent);
                                finish();
                            }else {
                                showToastMessage(response.body().getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<TkSnBean> call, Throwable t) {
                        showToastMessage("网络异常");
                    }

                });
                break;
            case R.id.layout_yuanyin:
                dialog.show();
                break;
            // Each option closes the dialog, copies its own text into yuanyin and stores its code,
            // 1 to 4, in tag.
            case R.id.point_1:
                dialog.dismiss();
                yuanyin.setText(((TextView)v).getText());
                tag="1";
                break;
            case R.id.point_2:
                dialog.dismiss();
                yuanyin.setText(((TextView)v).getText());
                tag="2";
                break;
            case R.id.point_3:
                dialog.dismiss();
                yuanyin.setText(((TextView)v).getText());
                tag="3";
                break;
            case R.id.point_4:
                dialog.dismiss();
                yuanyin.setText(((TextView)v).getText());
                tag="4";
                break;
        }
    }
}
