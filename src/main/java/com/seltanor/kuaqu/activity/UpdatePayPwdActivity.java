/*
 * Offers two ways to change the payment password, UpdatePayPwdByOldActivity or
 * ResetPayPwdActivity, each opened with request code 1; when a child returns result code 1 this
 * screen finishes too, so a finished change does not leave the user here.
 */
package com.seltanor.kuaqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.seltanor.kuaqu.R;

/**
 * 修改支付密码
 */
public class UpdatePayPwdActivity extends BaseActivity {

    private View old_pwd;
    private View certification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pay_pwd);
        initView();
    }

    private void initView() {
        old_pwd = findViewById(R.id.old_pwd);
        old_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UpdatePayPwdActivity.this,UpdatePayPwdByOldActivity.class);
                startActivityForResult(intent,1);
            }
        });

        certification = findViewById(R.id.certification);
        certification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UpdatePayPwdActivity.this,ResetPayPwdActivity.class);
                startActivityForResult(intent,1);
            }
        });
    }

    /**
     * Only request 1 with result 1 closes the screen; backing out of a child leaves its result
     * code at the canceled value, so this screen stays open.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == 1){
            finish();
        }
    }

}
