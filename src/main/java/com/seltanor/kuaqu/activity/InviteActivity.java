/*
 * Shows one invitation's phone number and time and lets the user accept it through the inviteOK
 * endpoint. A successful reply closes the screen with result code 6; a failed call, a null body or
 * any result other than "1" leaves the screen open and shows a message through showToastMessage.
 */
package com.seltanor.kuaqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.InviteBean;
import com.seltanor.kuaqu.response.SmsBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviteActivity extends BaseActivity {

    private TextView tel,time,sure;
    private InviteBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        initView();
    }

    private void initView() {
        // The launcher must put a Serializable InviteBean under the "invite" key, because its
        // getters fill both text views right away.
        bean= (InviteBean) getIntent().getSerializableExtra("invite");
        tel= (TextView) findViewById(R.id.tel);
        tel.setText(bean.getTel());
        time= (TextView) findViewById(R.id.time);
        time.setText(bean.getInviteTime());
        sure= (TextView) findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request runs asynchronously, so repeated taps can send several accept
                // requests before the first reply arrives.
                HttpUtil.getService.inviteOK().enqueue(new Callback<SmsBean>() {
                    @Override
                    public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                        if (response.body()!=null){
                            if ("1".equals(response.body().getResult())){
                                Intent intent=new Intent();
                                // Result code 6 with an empty intent is what a caller that used
                                // startActivityForResult receives when the invite is accepted.
                                setResult(6,intent);
                                finish();
                            }else {
                                // The server's own msg text is shown unchanged when the result is
                                // not "1".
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
        });
    }
}
