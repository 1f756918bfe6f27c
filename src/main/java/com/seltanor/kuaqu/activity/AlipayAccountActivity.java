/*
 * Collects an Alipay account typed twice and a holder name, validates them locally, and submits
 * them through the addBankCard service with "1" as the first argument and the remaining card
 * fields empty. On a result of "1" it returns result code 2 to the caller and closes. Otherwise it
 * shows the server message or an error toast. initView must run before initData can be triggered,
 * since validation reads the EditText fields it binds.
 */
package com.seltanor.kuaqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.SmsBean;
import com.seltanor.kuaqu.util.ChineseFilter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlipayAccountActivity extends BaseActivity {

    private TextView wancheng;
    private EditText account;
    private EditText reAccount;
    private EditText name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay_account);
        initView();
    }
    private void initData(){
        // The phone form needs exactly 11 digits starting with 1; matches() tests the whole
        // trimmed text, so a 10-digit number or one with a leading 2 fails.
        Pattern p = Pattern.compile("1\\d{10}");
        Matcher m = p.matcher(account.getText().toString().trim());
        Pattern p1= Pattern.compile("[A-Za-z\\d]+([-_.][A-Za-z\\d]+)*@([A-Za-z\\d]+[-.])+[A-Za-z\\d]{2,4}");
        Matcher m1 = p1.matcher(account.getText().toString().trim());
        if (!m.matches()&&!m1.matches()) {
            showToastMessage("支付宝账号为邮箱或手机号");
        }else if (!account.getText().toString().equals(reAccount.getText().toString())){
            showToastMessage("两次输入账号不一致");
        }else if (name.getText().toString().length()<2){
            showToastMessage("姓名最少2个字");
        }else {
            HttpUtil.getService.addBankCard("1", account.getText().toString(), reAccount.getText().toString(), name.getText().toString(), "", "", "", "", "").enqueue(new Callback<SmsBean>() {

                @Override
                public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                    if(response.body()!=null){
                        if ("1".equals(response.body().getResult())) {
                            Intent intent = new Intent();
                            // Result code 2 with an empty intent only signals success; the caller
                            // receives no account data.
                            setResult(2, intent);
                            finish();
                        } else {
                            showToastMessage(response.body().getMsg());
                        }
                    }else {
                        showToastMessage("服务器异常");
                    }
                }

                @Override
                public void onFailure(Call<SmsBean> call, Throwable t) {
                    showToastMessage("网络异常");
                }
            });
        }
    }
    private void initView(){
        wancheng= (TextView) findViewById(R.id.wancheng);
        wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        account= (EditText) findViewById(R.id.account);
        reAccount= (EditText) findViewById(R.id.reaccount);
        name= (EditText) findViewById(R.id.name);
        // setFilters replaces any existing input filters on the name field with the single
        // ChineseFilter.
        name.setFilters(new InputFilter[]{new ChineseFilter()});
    }
}
