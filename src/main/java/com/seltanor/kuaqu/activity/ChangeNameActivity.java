/*
 * Lets the user retype a nickname, sends it through the profile update, and returns it to the
 * caller once the server accepts it; the save button is the only trigger.
 */
package com.seltanor.kuaqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.SmsBean;

import java.util.List;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the nickname that the "name" extra brings. Saving sends only the name through the profile
 * update, and once the server accepts it the new name goes back to the caller with result code 1.
 */
public class ChangeNameActivity extends BaseActivity {

    private EditText name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
        name = (EditText) findViewById(R.id.change_name);
        name.setText(getIntent().getStringExtra("name"));
        findViewById(R.id.change_name_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so an entry of only spaces becomes empty and save refuses it
                // before any request.
                save(name.getText().toString().trim());
            }
        });
    }

    private void save(final String nameStr) {
        if (isEmpty(nameStr)) {
            showToastMessage("昵称不能为空");
            return;
        }
        // Every field of the profile form is sent. Sex, y, m, d and img go as empty strings, and
        // only name carries a value.
        List<MultipartBody.Part> parts = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("sex", "")
                .addFormDataPart("name", nameStr)
                .addFormDataPart("y", "")
                .addFormDataPart("m", "")
                .addFormDataPart("d", "")
                .addFormDataPart("img", "")
                .build().parts();
        HttpUtil.getService.uploadMyinfo(parts).enqueue(new Callback<SmsBean>() {
            @Override
            public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                // Success needs both a body and result "1"; the name returned is the trimmed one
                // the user typed.
                if (response.body() != null && "1".equals(response.body().getResult())) {
                    showToastMessage("修改成功");
                    Intent intent = new Intent();
                    intent.putExtra("name", nameStr);
                    setResult(1, intent);
                    finish();
                } else {
                    // A missing body gets a fixed message and any other refusal gets the server's
                    // own; either way the screen stays open.
                    showToastMessage(response.body() == null ? "服务器异常" : response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<SmsBean> call, Throwable t) {
                showToastMessage("网络异常");
            }
        });
    }
}
