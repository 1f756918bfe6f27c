/*
 * Form for a direct withdrawal: number, name, money and memo are sent to tx exactly as entered. On
 * a "1" result the screen is replaced by TiXianRecordActivity. freeMoney shows the amount the
 * caller passed in. The record link also opens the record list and finishes this screen.
 */
package com.seltanor.kuaqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.SmsBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 提现
 *
 */
public class TiXianActivity extends BaseActivity {

    private TextView submit,freeMoney,record;
    private EditText number,name,memo,money;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_xian);
        initView();

    }

    private void initView() {
        submit = (TextView) findViewById(R.id.submit);
        freeMoney = (TextView) findViewById(R.id.free_money);
        // Displays the "freeMoney" extra exactly as the caller passed it.
        freeMoney.setText(getIntent().getStringExtra("freeMoney"));
        number = (EditText) findViewById(R.id.number);
        name = (EditText) findViewById(R.id.name);
        memo = (EditText) findViewById(R.id.memo);
        money = (EditText) findViewById(R.id.money);
        record = (TextView) findViewById(R.id.record);
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TiXianActivity.this,TiXianRecordActivity.class);
                startActivity(intent);
                // finish removes this form from the back stack, so pressing back from the records
                // does not return to it.
                finish();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arguments go in the order number, name, money, memo, and this order must match
                // tx's parameters.
                HttpUtil.getService.tx(number.getText().toString(),name.getText().toString(),money.getText().toString(),memo.getText().toString())
                        .enqueue(new Callback<SmsBean>() {
                            @Override
                            public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {

                                // A null body produces no toast and no navigation.
                                if (response.body() != null){
                                    if ("1".equals(response.body().getResult())){
                                        //提现成功，跳转到提现记录
                                        Intent intent = new Intent(TiXianActivity.this,TiXianRecordActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }else {
                                        showToastMessage(response.body().getMsg());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<SmsBean> call, Throwable t) {
                                showToastMessage("网络异常");
                            }
                        });
            }
        });
    }
}
