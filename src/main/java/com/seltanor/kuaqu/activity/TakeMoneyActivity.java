/*
 * Collects a withdrawal amount and a target account, then submits a withdrawal request. The
 * account is picked by opening TXAccountActivity for result with request code 3. onActivityResult
 * stores the returned id and display text, and submit sends that id with the typed amount. On a
 * "1" result it opens JiangLiInfoActivity with the returned log id and type, then finishes this
 * screen.
 */
package com.seltanor.kuaqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.TiXianBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 提现申请
 *
 */

public class TakeMoneyActivity extends BaseActivity {

    private EditText money;
    private TextView select,submit,txMoney;
    private View account;
    /**
     * id stays null until an account has been returned; submit sends whatever it holds at that
     * moment.
     */
    private String accountText,id;
    //小数位数
    private final int DECIMAL_DIGITS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_take_money);

        initView();
    }

    private void initView() {

        select = (TextView) findViewById(R.id.select);

        submit = (TextView) findViewById(R.id.tixian);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the chosen id, null as the second argument, and the amount exactly as
                // typed in the money field.
                HttpUtil.getService.tiXian(id,null,money.getText().toString())
                        .enqueue(new Callback<TiXianBean>() {
                            @Override
                            public void onResponse(Call<TiXianBean> call, Response<TiXianBean> response) {
                                if (response.body() != null){
                                    // The server message is shown for any response with a body,
                                    // whether it succeeded or not.
                                    showToastMessage(response.body().getMsg());
                                    if ("1".equals(response.body().getResult())){
                                        Intent intent = new Intent(TakeMoneyActivity.this,JiangLiInfoActivity.class);
                                        intent.putExtra("id",response.body().getLogId());
                                        intent.putExtra("type",response.body().getType());
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<TiXianBean> call, Throwable t) {
                                showToastMessage("网络异常");
                            }
                        });

            }
        });

        txMoney = (TextView) findViewById(R.id.txMoney);
        // The available amount comes from the caller as the "txMoney" extra and is displayed
        // unchanged.
        txMoney.setText(getIntent().getStringExtra("txMoney"));
        money = (EditText) findViewById(R.id.money);

        account = findViewById(R.id.account);
        account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(TakeMoneyActivity.this,TXAccountActivity.class);
                startActivityForResult(intent,3);

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Needs result code 3 and non-null data; the picker is expected to return the "account"
        // and "id" extras.
        if (requestCode == 3 && resultCode == 3 && data != null){
            accountText = data.getStringExtra("account");
            select.setText(accountText);
            // The text colour changes once a real account has been chosen.
            select.setTextColor(getResources().getColor(R.color.erba));
            id = data.getStringExtra("id");
        }
    }
}
