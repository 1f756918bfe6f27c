/*
 * Lets the user choose a sex from three radio buttons and uploads each change at once. The "sex"
 * extra from the caller preselects the matching button. Each selection stores the choice in sexStr
 * and sends a multipart profile update that carries only the sex, with the other fields as empty
 * strings. Both a successful upload and the Back button return sexStr to the caller with result
 * code 1.
 */
package com.seltanor.kuaqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.SmsBean;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeSexActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup sex;
    private RadioButton man;
    private RadioButton woman;
    private RadioButton secret;
    private String sexStr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_sex);
        initView();
    }

    private void initView() {
        sex = (RadioGroup) findViewById(R.id.sex_sex);
        // Only the three exact values are matched; any other value, or none, leaves every button
        // unchecked.
        sexStr = getIntent().getStringExtra("sex");
        if ("男".equals(sexStr)) {
            sex.check(R.id.sex_man);
        } else if ("女".equals(sexStr)) {
            sex.check(R.id.sex_women);
        } else if ("保密".equals(sexStr)) {
            sex.check(R.id.sex_secret);
        }
        // Attached after the preselection, so the initial check does not trigger an upload.
        sex.setOnCheckedChangeListener(this);
    }

    @Override
    public void onBackPressed() {
        // Returns the last selected value even if its upload has not been confirmed.
        Intent intent = new Intent();
        intent.putExtra("sex", sexStr);
        setResult(1, intent);
        finish();
    }

    /**
     * @param name  用户名
     * @param sex   性别
     * @param imgs  图片地址
     * @param year  生日    年
     * @param month 生日    月
     * @param day   生日    日
     */
    private void upLoad(String name, String sex, String imgs, String year, String month, String day) {
        // The builder only assembles the parts; the service receives the resulting part list, not
        // the built body.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.MIXED)
                .addFormDataPart("sex", sex)
                .addFormDataPart("name", name)
                .addFormDataPart("y", year)
                .addFormDataPart("m", month)
                .addFormDataPart("d", day);
        // An empty path sends "img" as an empty text field; otherwise the file is attached under
        // its own name as image/png.
        if (imgs.isEmpty()) {
            builder.addFormDataPart("img", imgs);
        } else {
            try {
                File file = new File(imgs);
                RequestBody imageBody = RequestBody.create(MediaType.parse("image/png"), file);
                builder.addFormDataPart("img", file.getName(), imageBody);
            } catch (Exception e) {
            }
        }

        // Only the individual parts are passed on; the service builds its own request around them.
        List<MultipartBody.Part> parts = builder.build().parts();
        HttpUtil.getService.uploadMyinfo(parts)
                .enqueue(new Callback<SmsBean>() {
                    @Override
                    public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                        if (response.body() == null) {
                            return;
                        }
                        // A result of "1" confirms the update, so the new value goes back to the
                        // caller and the screen closes.
                        if ("1".equals(response.body().getResult())) {
                            Toast.makeText(ChangeSexActivity.this, " 修改成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra("sex", sexStr);
                            setResult(1, intent);
                            finish();
                        } else {
                            Toast.makeText(ChangeSexActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SmsBean> call, Throwable t) {

                    }
                });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id leaves sexStr unchanged, but the upload below still runs.
        switch (checkedId) {
            case R.id.sex_man:
                sexStr = "男";
                break;
            case R.id.sex_women:
                sexStr = "女";
                break;

            case R.id.sex_secret:
                sexStr = "保密";
                break;
        }
        // Only the sex is filled in; name, image and birthday go as empty strings.
        upLoad("", sexStr, "", "", "", "");
    }
}
