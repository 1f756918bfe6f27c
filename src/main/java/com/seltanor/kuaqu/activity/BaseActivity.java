package com.seltanor.kuaqu.activity;

import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * What the app's screens share: a short message, an empty-text check, and the title bar's back
 * button (android:onClick="onBack").
 */
public class BaseActivity extends AppCompatActivity {

    public void showToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public void onBack(View view) {
        finish();
    }

    /** Shows the image at url in the view. */
    public void displayImage(String url, ImageView imageView) {
        displayImage(url, imageView, null);
    }

    public void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
