/*
 * Scans QR codes with a camera view and treats each decoded text as a goods id to look up. The
 * camera starts in onStart, stops in onStop, and the view is released in onDestroy. On a decode,
 * the device vibrates and the text goes to detailGoods. Result "1" opens DetailActivity with the
 * text, "200" or "405" opens OpenDoorActivity with that code, and anything else shows the server's
 * message.
 */
package com.seltanor.kuaqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.jph.takephoto.model.InvokeParam;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.DetailBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ZxingActivity extends BaseActivity implements QRCodeView.Delegate {

    private final int REQUEST_CODE= 1;
    private QRCodeView zXingView;
    private InvokeParam invokeParam;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxing);

        init();

    }

    private void init() {
        zXingView = (QRCodeView) findViewById(R.id.zXing);
        // Routes scan success and camera-open errors to this activity's callbacks.
        zXingView.setDelegate(this);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        HttpUtil.getService.detailGoods(result)
                .enqueue(new Callback<DetailBean>() {
                    @Override
                    public void onResponse(Call<DetailBean> call, Response<DetailBean> response) {
                        if (response.body() == null) {
                            showToastMessage("网络请求出错");
                            return;
                        }
                        // Checked in order: success first, then the two codes that lead to the
                        // door screen, then the message toast.
                        if ("1".equals(response.body().getResult())&&response.body()!=null) {
                            Intent intent = new Intent(ZxingActivity.this,DetailActivity.class);
                            // The raw scanned string is passed on as the id under "gid".
                            intent.putExtra("gid",result);
                            startActivity(intent);
                            finish();
                        }else if (response.body().getResult().equals("200")|| response.body().getResult().equals("405")){
                            Intent intent = new Intent(ZxingActivity.this,OpenDoorActivity.class);
                            // Passes the code on, so the next screen knows which of the two
                            // outcomes occurred.
                            intent.putExtra("result", response.body().getResult());
                            startActivity(intent);
                            finish();
                        }else {
                            showToastMessage(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<DetailBean> call, Throwable t) {
                        showToastMessage("网络请求出错");
                    }
                });

    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        showToastMessage("没有开启相机权限");
    }

    @Override
    protected void onDestroy() {
        // Releases the scanner view before the activity itself is torn down.
        zXingView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 200 ms buzz confirms that a code was read.
        vibrator.vibrate(200);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The camera is opened before spotting starts, and both run again each time the activity
        // becomes visible.
        zXingView.startCamera();
        zXingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        // Frees the camera whenever the screen is hidden, and onStart reopens it.
        zXingView.stopCamera();
        super.onStop();
    }

}
