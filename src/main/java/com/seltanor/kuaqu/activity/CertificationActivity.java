/*
 * Collects a name, an ID number and two card photos, sends them as one multipart form, and returns
 * the accepted name and card to the caller. A tap on a photo stores that view in picking, and
 * takeSuccess files the returned path under that side. submit then reads the fields and whichever
 * paths are set, and the server's reply decides whether the screen closes.
 */
package com.seltanor.kuaqu.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.SmsBean;
import com.seltanor.kuaqu.util.AllCapTransformationMethod;
import com.seltanor.kuaqu.util.ChineseFilter;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds (type 1) or edits (type 2) a real-name record: name, ID number and the photos of the ID
 * card's front and back, picked through TakePhoto. An edit starts from the record's extras (id,
 * name, card, zImg, fImg) and sends only the photos picked anew. Once the server accepts, the name
 * and card go back to the caller: with result code 5 to the card screen (extra "torenzheng"),
 * else with result code 1.
 */
public class CertificationActivity extends TakePhotoActivity implements View.OnClickListener {

    private EditText name, card;
    private ImageView ahead, back;
    private int type;
    /** Local files of the photos picked here; null while a side is not picked anew. */
    private String aheadPath, backPath;
    /** The side the next picked photo is for. */
    private ImageView picking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        // Any value but 2, including the default when the extra is absent, takes the add path in
        // submit.
        type = getIntent().getIntExtra("type", 1);
        name = (EditText) findViewById(R.id.cert_name);
        name.setFilters(new InputFilter[]{new ChineseFilter()});
        card = (EditText) findViewById(R.id.cert_card);
        // The transformation changes only how the text is drawn, not the text itself, which is why
        // submit upper-cases the number on its own.
        card.setTransformationMethod(new AllCapTransformationMethod());
        ahead = (ImageView) findViewById(R.id.cert_ahead);
        back = (ImageView) findViewById(R.id.cert_back);
        ahead.setOnClickListener(this);
        back.setOnClickListener(this);
        findViewById(R.id.cert_submit).setOnClickListener(this);
        // Only an edit is prefilled. Its photos come from the addresses in the extras and leave
        // aheadPath and backPath null.
        if (type == 2) {
            name.setText(getIntent().getStringExtra("name"));
            card.setText(getIntent().getStringExtra("card"));
            ImageLoader.getInstance().displayImage(getIntent().getStringExtra("zImg"), ahead);
            ImageLoader.getInstance().displayImage(getIntent().getStringExtra("fImg"), back);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cert_ahead:
            case R.id.cert_back:
                // Set before the pick starts, so takeSuccess, which runs when the picker returns,
                // knows which side the photo is for.
                picking = (ImageView) v;
                // A pick limited to one photo; its result arrives in takeSuccess.
                getTakePhoto().onPickMultiple(1);
                break;
            case R.id.cert_submit:
                submit();
                break;
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        String path = result.getImage().getPath();
        // Any view other than ahead counts as back.
        if (picking == ahead) {
            aheadPath = path;
        } else {
            backPath = path;
        }
        picking.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    private void submit() {
        final String nameStr = name.getText().toString().trim();
        // Upper-cased to match what the field showed, e.g. a typed 12345x is sent as 12345X.
        final String cardStr = card.getText().toString().trim().toUpperCase();
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("name", nameStr)
                .addFormDataPart("card", cardStr);
        // A side with no newly picked file gets no part at all.
        if (aheadPath != null) {
            File file = new File(aheadPath);
            builder.addFormDataPart("zImg", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
        }
        if (backPath != null) {
            File file = new File(backPath);
            builder.addFormDataPart("fImg", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
        }
        Call<SmsBean> call;
        // An edit adds cardId from the id extra and goes to uploadUser, while an add goes to
        // addRealName; both take the form's parts list rather than the built body.
        if (type == 2) {
            builder.addFormDataPart("cardId", getIntent().getStringExtra("id"));
            call = HttpUtil.getService.uploadUser(builder.build().parts());
        } else {
            call = HttpUtil.getService.addRealName(builder.build().parts());
        }
        call.enqueue(new Callback<SmsBean>() {
            @Override
            public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                // A reply with no body, as Retrofit gives for an HTTP error, only shows a toast.
                if (response.body() == null) {
                    Toast.makeText(CertificationActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                } else if ("1".equals(response.body().getResult())) {
                    Toast.makeText(CertificationActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("name", nameStr);
                    intent.putExtra("card", cardStr);
                    // Result code 5 when any torenzheng value was passed, else 1. The values that
                    // were sent go back, not a copy from the server.
                    setResult(getIntent().getStringExtra("torenzheng") != null ? 5 : 1, intent);
                    finish();
                } else {
                    // A refusal keeps the screen open with the server's message, so the input can
                    // be corrected and sent again.
                    Toast.makeText(CertificationActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SmsBean> call, Throwable t) {
                Toast.makeText(CertificationActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Leaves through onBackPressed with no setResult, so the caller gets RESULT_CANCELED and no
     * extras.
     */
    public void onBack(View view) {
        onBackPressed();
    }
}
