package com.seltanor.kuaqu.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.seltanor.kuaqu.R;

/**
 * Shows one picture full size: the "imgSrc" extra, an image's address or the content or file URI
 * of a picture on the phone.
 */
public class BigImgActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_img);
        displayImage(getIntent().getStringExtra("imgSrc"), (ImageView) findViewById(R.id.big_img));
    }
}
