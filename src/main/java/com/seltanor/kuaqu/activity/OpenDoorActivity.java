/*
 * Shows the outcome of a door-open attempt passed in the "result" extra. "200" shows the success
 * image. "405" shows the failure image plus a button that leads to the QR scanner. Any other value
 * keeps the layout's default visibility. Before the scanner opens, the button makes sure camera
 * permission is granted, asking for it at runtime if needed.
 */
package com.seltanor.kuaqu.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.seltanor.kuaqu.R;

public class OpenDoorActivity extends BaseActivity {
    ImageView open_img_success, open_img_fail;
    View open_jump;
    String type = "";
    private final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_door);
        open_img_success = (ImageView) findViewById(R.id.open_img_success);
        open_img_fail = (ImageView) findViewById(R.id.open_img_fail);
        open_jump = findViewById(R.id.open_jump);
        type=getIntent().getStringExtra("result");
        if (type.equals("200")) {
            open_img_success.setVisibility(View.VISIBLE);
            open_img_fail.setVisibility(View.GONE);
            open_jump.setVisibility(View.GONE);
            open_img_success.setImageResource(R.mipmap.open_success);
        } else if (type.equals("405")) {
            open_img_success.setVisibility(View.GONE);
            open_img_fail.setVisibility(View.VISIBLE);
            open_jump.setVisibility(View.VISIBLE);
            open_img_fail.setImageResource(R.mipmap.open_fail);
        }
        // The listener is attached in every case, but the button is made visible only for the
        // "405" result.
        open_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
            }
        });
    }

    /**
     * If the camera is already allowed, it opens ZxingActivity and closes this screen. Otherwise
     * it asks for the permission with REQUEST_CODE, and the answer arrives in
     * onRequestPermissionsResult.
     */
    public void checkPermission() {
        if (ContextCompat.checkSelfPermission(OpenDoorActivity.this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {Manifest.permission.CAMERA};
            requestPermissions(permissions, REQUEST_CODE);
        } else {
            Intent intent = new Intent();
            intent.setClass(OpenDoorActivity.this, ZxingActivity.class);

            startActivity(intent);
            finish();
        }

    }

    //用户授权回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // A grant opens the scanner but, unlike the direct path, leaves this screen open. An
            // empty result array, as on a cancelled request, counts as denied and shows a toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent();
                intent.setClass(OpenDoorActivity.this, ZxingActivity.class);
                startActivity(intent);
            } else {
                showToastMessage("申请权限被拒绝");
            }
        }
    }
}
