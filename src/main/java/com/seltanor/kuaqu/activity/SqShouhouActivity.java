/*
 * Collects a form for one order's goods: a kind, a point, a count, an amount, a text entered in
 * TkSmActivity and up to four images. The form is then sent with the order and goods ids from the
 * launching Intent through HttpUtil.getService.tk. initView builds three bottom dialogs, a result
 * dialog, the wheel picker and the add-image tile. onClick routes every tap, and onActivityResult
 * handles the returned text (request 5), a gallery pick (1) and a camera shot (2). Each image is
 * compressed with Luban and uploaded, and the server path it gets back is appended to pathList,
 * which submit joins with commas. Closing the result dialog returns result code 1 and finishes the
 * screen.
 */
package com.seltanor.kuaqu.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.android.flexbox.FlexboxLayout;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.ImageBean;
import com.seltanor.kuaqu.response.SmsBean;
import com.seltanor.kuaqu.util.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pl.tajchert.waitingdots.DotsTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class SqShouhouActivity extends BaseActivity implements View.OnClickListener{
    /**
     * maxnum shows the cap text that each kind option writes, and SmText shows a shortened preview
     * of smText.
     */
    private TextView kindText,pointText,numText,SmText,cancel,over,tkSn,maxnum;
    private LinearLayout layoutKind,layoutPoint,layoutNum,layoutShouhou;
    private TextView kind_1,kind_2,kind_3,kind_4;
    private TextView point_1,point_2,point_3,point_4;
    private TextView back,submit,close,pass;
    private WindowManager.LayoutParams paramsKind,tkparams,paramsPoint,paramsNum;
    private View tkKind,tkPoint,num,tkSm,loading;
    private DotsTextView dots;
    private EditText tkMoney;
    /**
     * windowKind, windowPoint and windowNum are bottom sheets opened from the form, and shouhouTip
     * is the centred dialog shown once submit succeeds.
     */
    private Dialog windowKind,windowPoint,windowNum,tkTip,tkClose,shouhouTip;
    private WheelPicker picker;
    private TextView closeShTip;
    private Context context=this;
    private  LayoutInflater inflater;
    private FlexboxLayout flexboxLayout;
    /**
     * Full text returned from TkSmActivity; it is sent on submit and handed back to TkSmActivity
     * when it is reopened so it can be edited.
     */
    private String smText="";
    /**
     * Counts 1 to goodsNum fed to the wheel picker, so a picker position p stands for the count
     * p+1.
     */
    private List<Integer>list=new ArrayList<>();
    /**
     * Index 0 is always the add tile, which is never removed; later entries are image views in the
     * order they were added, so size minus one is the number of images shown.
     */
    private List<ImageView>imgs=new ArrayList<>();
    private int index=0;
    /**
     * Server paths of uploaded images, in the order their responses arrived; submit joins them,
     * and delete removes one image's own path.
     */
    private List<String >pathList=new ArrayList<>();
    /**
     * Built once on the first showPopWindow call and reused; every caller re-sets which actions
     * are visible and what they do.
     */
    private PopupWindow imgWindow;
    private  View view;
    /**
     * Tags of the chosen option views, read as strings; they stay null until an option is tapped
     * and are sent as they are.
     */
    private String kind,point;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since initView looks up its views by id.
        setContentView(R.layout.activity_sq_shouhou);
        initView();
    }

    /**
     * Looks up the form views, builds every dialog and the picker, and places the add tile; all
     * click routing goes through this activity's onClick, except the tiles, which get their own
     * listeners.
     */
    private void initView()
    {
        maxnum=findViewById(R.id.maxnum);
        kindText=findViewById(R.id.kindText);
        pointText=findViewById(R.id.pointText);
        numText=findViewById(R.id.numText);
        tkKind=findViewById(R.id.tkKind);
        tkKind.setOnClickListener(this);
        tkPoint=findViewById(R.id.tkPoint);
        tkPoint.setOnClickListener(this);
        num=findViewById(R.id.num);
        num.setOnClickListener(this);
        tkMoney=findViewById(R.id.tkMoney);
        tkSm=findViewById(R.id.tkSm);
        tkSm.setOnClickListener(this);
        SmText=findViewById(R.id.SmText);
        flexboxLayout=findViewById(R.id.flex);
        submit=findViewById(R.id.submit);
        submit.setOnClickListener(this);

        // The result dialog shows the order number from the "orderSn" extra and can only be left
        // through its sh_close view.
        layoutShouhou=(LinearLayout)LayoutInflater.from(SqShouhouActivity.this).inflate(R.layout.dialog_shouhou_tip,null);
        shouhouTip= new Dialog(SqShouhouActivity.this,R.style.dialog);
        shouhouTip.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shouhouTip.setCanceledOnTouchOutside(false);
        shouhouTip.getWindow().setContentView(layoutShouhou);
        WindowManager.LayoutParams sp=shouhouTip.getWindow().getAttributes();
        // A fixed 231 by 105 dp box, converted to pixels for this screen.
        sp .width=ScreenUtils.dp2px(SqShouhouActivity.this,231);
        sp .height= ScreenUtils.dp2px(SqShouhouActivity.this,105);
        shouhouTip.getWindow().setAttributes(sp);
        shouhouTip.getWindow().setGravity(Gravity.CENTER);
        shouhouTip.getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);
        shouhouTip.getWindow().setBackgroundDrawable(new BitmapDrawable());
        closeShTip=shouhouTip.getWindow().findViewById(R.id.sh_close);
        closeShTip.setOnClickListener(this);
        tkSn=shouhouTip.getWindow().findViewById(R.id.tkSn);
        tkSn.setText("售后单号 "+getIntent().getStringExtra("orderSn"));


        // The three option dialogs share one setup: no title, full screen width, bottom gravity
        // and the same animation.
        layoutKind=(LinearLayout)LayoutInflater.from(SqShouhouActivity.this).inflate(R.layout.dialog_tk_type,null);
        layoutPoint=(LinearLayout)LayoutInflater.from(SqShouhouActivity.this).inflate(R.layout.dialog_tk_yuanyin,null);
        layoutNum=(LinearLayout)LayoutInflater.from(SqShouhouActivity.this).inflate(R.layout.dialog_tk_num,null);
        windowKind=new Dialog(SqShouhouActivity.this,R.style.dialog);
        windowPoint=new Dialog(SqShouhouActivity.this,R.style.dialog);
        windowNum=new Dialog(SqShouhouActivity.this,R.style.dialog);

        windowKind.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Tapping outside dismisses the sheet and leaves the current choice unchanged.
        windowKind.setCanceledOnTouchOutside(true);
        windowKind.getWindow().setContentView(layoutKind);
        paramsKind =windowKind.getWindow().getAttributes();
        paramsKind .width=ScreenUtils.getScreenWidth(this);
        windowKind.getWindow().setAttributes(paramsKind);
        windowKind.getWindow().setGravity(Gravity.BOTTOM);
        windowKind.getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);
        windowKind.getWindow().setBackgroundDrawable(new BitmapDrawable());

        windowPoint.requestWindowFeature(Window.FEATURE_NO_TITLE);
        windowPoint.setCanceledOnTouchOutside(true);
        windowPoint.getWindow().setContentView(layoutPoint);
        paramsPoint =windowPoint.getWindow().getAttributes();
        paramsPoint.width=ScreenUtils.getScreenWidth(this);
        windowPoint.getWindow().setAttributes(paramsPoint);
        windowPoint.getWindow().setGravity(Gravity.BOTTOM);
        windowPoint.getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);
        windowPoint.getWindow().setBackgroundDrawable(new BitmapDrawable());

        windowNum.requestWindowFeature(Window.FEATURE_NO_TITLE);
        windowNum.setCanceledOnTouchOutside(true);
        windowNum.getWindow().setContentView(layoutNum);
        paramsNum =windowNum.getWindow().getAttributes();
        paramsNum.width=ScreenUtils.getScreenWidth(this);
        windowNum.getWindow().setAttributes(paramsNum);
        windowNum.getWindow().setGravity(Gravity.BOTTOM);
        windowNum.getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);
        windowNum.getWindow().setBackgroundDrawable(new BitmapDrawable());

        // Each option view's tag, not its text, becomes the kind value in onClick; the text is
        // only copied to kindText.
        kind_1=windowKind.getWindow().findViewById(R.id.kind_1);
        kind_1.setOnClickListener(this);
        kind_2=windowKind.getWindow().findViewById(R.id.kind_2);
        kind_2.setOnClickListener(this);
        kind_3=windowKind.getWindow().findViewById(R.id.kind_3);
        kind_3.setOnClickListener(this);
        kind_4=windowKind.getWindow().findViewById(R.id.kind_4);
        kind_4.setOnClickListener(this);

        // Same pattern for the point options: the tag is the value that is sent.
        point_1=windowPoint.getWindow().findViewById(R.id.point_1);
        point_1.setOnClickListener(this);
        point_2=windowPoint.getWindow().findViewById(R.id.point_2);
        point_2.setOnClickListener(this);
        point_3=windowPoint.getWindow().findViewById(R.id.point_3);
        point_3.setOnClickListener(this);
        point_4=windowPoint.getWindow().findViewById(R.id.point_4);
        point_4.setOnClickListener(this);

        // cancel closes the count sheet without a change, while over copies the picker's choice
        // into numText.
        cancel=windowNum.getWindow().findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        over=windowNum.getWindow().findViewById(R.id.over);
        over.setOnClickListener(this);

        picker=windowNum.getWindow().findViewById(R.id.picker);
        // goodsNum is parsed as an int, so "3" gives [1, 2, 3] and "0" gives an empty list; a null
        // or non-numeric extra makes parseInt throw.
        for (int i = 1; i <=Integer.parseInt(getIntent().getStringExtra("goodsNum")); i++) {
            list.add(i);
        }
        picker.setData(list);
// 设置卷曲效果
        picker.setCurved(true);
        picker.setItemTextColor(getResources().getColor(R.color.csan));
        picker.setSelectedItemTextColor(getResources().getColor(R.color.erba));
//设置item的间距
        picker.setItemSpace(ScreenUtils.dp2px(this,7));

        // The overlay and animated dots shown while an image compresses and uploads.
        loading=findViewById(R.id.loading);
        dots=findViewById(R.id.dots);

        inflater= LayoutInflater.from(context);
        // The add tile is created in code rather than the layout so it can sit first in imgs and
        // in the flex box, as a 96 dp square with 9 dp left and bottom margins.
        ImageView imgView=new ImageView(context);
        imgView.setBackground(context.getResources().getDrawable(R.mipmap.addimg));
        imgs.add(imgView);
        flexboxLayout.addView(imgView,ScreenUtils.dp2px(context,96),ScreenUtils.dp2px(context,96));
        // The params object exists only once addView has run, so the margins are set afterwards.
        FlexboxLayout.LayoutParams lp=(FlexboxLayout.LayoutParams) imgView.getLayoutParams();
        lp.setMargins(ScreenUtils.dp2px(context,9),0,0,ScreenUtils.dp2px(context,9));
        imgView.setLayoutParams(lp);

        // The add tile opens the shared popup with only the gallery and camera actions visible.
        imgs.get(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow();
                imgWindow.getContentView().findViewById(R.id.photo).setVisibility(View.VISIBLE);
                imgWindow.getContentView().findViewById(R.id.camera).setVisibility(View.VISIBLE);
                imgWindow.getContentView().findViewById(R.id.big).setVisibility(View.GONE);
                imgWindow.getContentView().findViewById(R.id.delete).setVisibility(View.GONE);
                imgWindow.getContentView().findViewById(R.id.photo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The gallery needs read access to storage; if it is not held, request 123
                        // is raised and onRequestPermissionsResult calls photo() once it is
                        // granted.
                        if (ContextCompat.checkSelfPermission(SqShouhouActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        {
                            ActivityCompat.requestPermissions(SqShouhouActivity.this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                        }else { photo();}
                    }
                });
                imgWindow.getContentView().findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The camera action checks the same read-storage permission but uses
                        // request code 321, which leads to camera() on a grant.
                        if (ContextCompat.checkSelfPermission(SqShouhouActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        {
                            ActivityCompat.requestPermissions(SqShouhouActivity.this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 321);
                        }else { camera();}
                    }
                });
            }
        });
    }
    /**
     * Resumes the action the user picked once the permission is granted; on a denial or an empty
     * result array nothing happens, and the user has to tap the action again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        switch(requestCode)
        {
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    photo();
                }
                break;
            case 321:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    camera();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A new layout is inflated on each call, but only the first one becomes the popup's content;
     * callers then set visibility and listeners on imgWindow.getContentView(), so each show
     * re-wires the four actions.
     */
    public void showPopWindow() {

        view = inflater.inflate(R.layout.pop_img_manage, null);
        if (imgWindow == null) {
            imgWindow = new PopupWindow(view,
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            imgWindow.setFocusable(true);
            imgWindow.setBackgroundDrawable(new BitmapDrawable());
            imgWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        }
        // num only supplies a window token; the popup appears at the bottom of the screen.
        imgWindow.showAtLocation(num, Gravity.BOTTOM, 0, 0);

    }
    /**
     * Opens the system image picker as request 1; imgWindow is non-null here because this is
     * reached only from the popup flow.
     */
    public void photo() {
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);
        imgWindow.dismiss();
    }
    /**
     * Sends the camera to write its full-size image to one fixed file, so each shot overwrites the
     * last; onActivityResult rebuilds the same path for request 2.
     */
    public void camera() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String path= Environment.getExternalStorageDirectory()+"/image.jpg";
            File file=new File(path);
            // From Android 7 a file Uri may not leave the app, so the camera gets a content Uri.
            Uri imageUri= Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(this, "com.seltanor.kuaqu.fileprovider", file)
                    : Uri.fromFile(file);
            // With EXTRA_OUTPUT the image goes to the file, so the request 2 branch reads the file
            // and not the returned Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
            startActivityForResult(intent, 2);
        } else {
            // Without mounted storage no capture is started; the popup still closes below.
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
        imgWindow.dismiss();
    }
    /**
     * Request 5 is checked on its own, while requests 1 and 2 are chained; each branch needs its
     * own request and result codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TkSmActivity answers with result code 5 and an "sm" extra. The preview keeps 10
        // characters, so a 14-character text shows its first 10 followed by "......", while smText
        // keeps the whole text.
        if(requestCode==5&&resultCode==5&&data!=null)
        {
            String sm=data.getStringExtra("sm");
            smText=data.getStringExtra("sm");
            if (sm.length()>10)
                sm=sm.substring(0, 10)+"......";
            SmText.setTextColor(getResources().getColor(R.color.erba));
            SmText.setText(sm);
        }
        if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            // The MediaStore DATA column gives a file path, which Luban needs in order to load the
            // picked image as a File.
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
            // A pick with no cursor, no row or no path column gives no file, so it is dropped
            // like a cancelled one.
            if (c == null || !c.moveToFirst() || c.getColumnIndex(filePathColumns[0]) < 0) {
                if (c != null) {
                    c.close();
                }
                return;
            }
            int columnIndex = c.getColumnIndex(filePathColumns[0]);
            final String imagePath = c.getString(columnIndex);
            index++;
            // One tile per picked image; the listener, the upload callback and the delete action
            // all capture this same view.
            final ImageView view=new ImageView(this);
            // The path this image's upload gave, so that delete removes that path and no other.
            final String[] imgSrc=new String[1];
            // The tag keeps the picked content Uri so the "big" action can pass it on; the camera
            // branch keeps its file's Uri.
            view.setTag(selectedImage);
            // Tapping an image tile opens the shared popup with only the enlarge and delete
            // actions.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopWindow();
                    imgWindow.getContentView().findViewById(R.id.photo).setVisibility(View.GONE);
                    imgWindow.getContentView().findViewById(R.id.camera).setVisibility(View.GONE);
                    imgWindow.getContentView().findViewById(R.id.big).setVisibility(View.VISIBLE);
                    imgWindow.getContentView().findViewById(R.id.delete).setVisibility(View.VISIBLE);
                    imgWindow.getContentView().findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            index--;
                            // If this image's upload failed or has not come back yet, imgSrc holds
                            // no path and pathList keeps every other image's path.
                            pathList.remove(imgSrc[0]);
                            // imgs.get(0) below is always the add tile. With four images imgs has
                            // size 5; deleting one brings it to 4, so the tile shows again.
                            imgs.remove(view);
                            flexboxLayout.removeView(view);
                            if (imgs.size()<5)
                                imgs.get(0).setVisibility(View.VISIBLE);
                            imgWindow.dismiss();
                        }
                    });
                    imgWindow.getContentView().findViewById(R.id.big).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(SqShouhouActivity.this,BigImgActivity.class);
                            // The tag's string form is passed on: a content Uri for a gallery
                            // pick, or a file Uri for a camera shot.
                            intent.putExtra("imgSrc",view.getTag().toString());
                            startActivity(intent);
                            imgWindow.dismiss();
                        }
                    });
                }
            });
            // Centre-crop fills the 96 dp square without distortion.
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            flexboxLayout.addView(view,ScreenUtils.dp2px(context,96),ScreenUtils.dp2px(context,96));
            FlexboxLayout.LayoutParams lp=(FlexboxLayout.LayoutParams) view.getLayoutParams();
            lp.setMargins(ScreenUtils.dp2px(context,9),0,0,ScreenUtils.dp2px(context,9));
            view.setLayoutParams(lp);
            // The fourth image makes imgs reach size 5, which hides the add tile, so the UI holds
            // at most four images.
            imgs.add(view);
            if(imgs.size()>=5)
                imgs.get(0).setVisibility(View.GONE);
            // The start time lets the response handler tell whether the upload took 10 seconds or
            // more.
            loading.setVisibility(View.VISIBLE);
            final long time=System.currentTimeMillis();
            dots.start();
            File file=new File(imagePath);
            // Luban compresses the picked file in third-gear mode, and onSuccess receives the
            // compressed file, which is what gets uploaded.
            Luban.get(context)
                    .load(file)
                    .putGear(Luban.THIRD_GEAR)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(final File file) {
                            // Only the parts are passed on: a single form part named "imgSrc"
                            // carrying the compressed file under its own name.
                            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.MIXED);
                            RequestBody image =  RequestBody.create(MediaType.parse("image/png"),file);
                            builder.addFormDataPart("imgSrc", file.getName(), image);
                            List<MultipartBody.Part> parts = builder.build().parts();
                            // enqueue runs the call in the background; Retrofit on Android
                            // delivers onResponse and onFailure on the main thread, so views can
                            // be touched there.
                            HttpUtil.getService.uploadImg(parts).enqueue(new Callback<ImageBean>() {
                                @Override
                                public void onResponse(Call<ImageBean> call, Response<ImageBean> response) {
                                    if (response.body()!=null)
                                    {
                                        // pathList only grows on a result of "1" for an image
                                        // not deleted while it was uploading.
                                        if ("1".equals(response.body().getResult())&&imgs.contains(view))
                                        {
                                            // Storing the path in imgSrc lets this tile's delete
                                            // action remove exactly its own entry; displayImage
                                            // then shows the server copy in the same view.
                                            imgSrc[0]=response.body().getImgSrc();
                                            pathList.add(response.body().getImgSrc());
                                            displayImage(response.body().getImgSrc(),view);
                                        }
                                        // The overlay is cleared for any parsed body, whether or
                                        // not the result was "1".
                                        loading.setVisibility(View.GONE);
                                        // An upload that took 10000 ms or more also shows a toast
                                        // before the server's own message.
                                        if ((System.currentTimeMillis()-time)>=10000)
                                            showToastMessage("加载失败");
                                        dots.stop();
                                        showToastMessage(response.body().getMsg());
                                    }
                                }
                                @Override
                                public void onFailure(Call<ImageBean> call, Throwable t) {
                                    // A transport failure clears the overlay and shows a network
                                    // toast; the tile stays, with no path recorded for it.
                                    loading.setVisibility(View.GONE);
                                    dots.stop();
                                    showToastMessage("网络异常");
                                }
                            });
                        }
                        @Override
                        public void onError(Throwable e) {

                        }
                    }).launch();
            // The cursor is closed once the path string has been read and compression started,
            // since the File keeps the path.
            c.close();
        }
        else if(requestCode == 2&& resultCode == RESULT_OK)
        {
            // This rebuilds the same fixed path that camera() handed to the capture intent.
            String path= Environment.getExternalStorageDirectory()+"/image.jpg";
            index++;
            final ImageView view=new ImageView(this);
            // The path this image's upload gave, so that delete removes that path and no other.
            final String[] imgSrc=new String[1];
            // The tag is a file Uri here because the image lives in a known file, not behind a
            // content Uri.
            view.setTag(Uri.fromFile(new File(path)));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopWindow();
                    imgWindow.getContentView().findViewById(R.id.photo).setVisibility(View.GONE);
                    imgWindow.getContentView().findViewById(R.id.camera).setVisibility(View.GONE);
                    imgWindow.getContentView().findViewById(R.id.big).setVisibility(View.VISIBLE);
                    imgWindow.getContentView().findViewById(R.id.delete).setVisibility(View.VISIBLE);
                    imgWindow.getContentView().findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            index--;
                            // Same as the gallery branch: only this image's own path is removed.
                            pathList.remove(imgSrc[0]);
                            imgs.remove(view);
                            flexboxLayout.removeView(view);
                            if (imgs.size()<5)
                                imgs.get(0).setVisibility(View.VISIBLE);
                            imgWindow.dismiss();
                        }
                    });
                    imgWindow.getContentView().findViewById(R.id.big).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(SqShouhouActivity.this,BigImgActivity.class);
                            intent.putExtra("imgSrc",view.getTag().toString());
                            startActivity(intent);
                            imgWindow.dismiss();
                        }
                    });
                }
            });
            // Layout, the five-entry limit and the overlay follow the gallery branch exactly.
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            flexboxLayout.addView(view,ScreenUtils.dp2px(context,96),ScreenUtils.dp2px(context,96));
            FlexboxLayout.LayoutParams lp=(FlexboxLayout.LayoutParams) view.getLayoutParams();
            lp.setMargins(ScreenUtils.dp2px(context,9),0,0,ScreenUtils.dp2px(context,9));
            view.setLayoutParams(lp);
            imgs.add(view);
            if(imgs.size()>=5)
                imgs.get(0).setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
            final long time=System.currentTimeMillis();
            dots.start();
            File file=new File(path);
            // Compression and upload mirror the gallery branch, writing to this tile's own imgSrc
            // slot.
            Luban.get(context)
                    .load(file)
                    .putGear(Luban.THIRD_GEAR)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }
                        @Override
                        public void onSuccess(File file) {
                            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.MIXED);
                            RequestBody image =  RequestBody.create(MediaType.parse("image/png"),file);
                            builder.addFormDataPart("imgSrc", file.getName(), image);
                            List<MultipartBody.Part> parts = builder.build().parts();
                            HttpUtil.getService.uploadImg(parts).enqueue(new Callback<ImageBean>() {
                                @Override
                                public void onResponse(Call<ImageBean> call, Response<ImageBean> response) {
                                    if (response.body()!=null)
                                    {
                                        // A result of "1" adds the path only while the tile is
                                        // still in imgs, as in the gallery branch.
                                        if ("1".equals(response.body().getResult())&&imgs.contains(view))
                                        {
                                            imgSrc[0]=response.body().getImgSrc();
                                            pathList.add(response.body().getImgSrc());
                                            displayImage(response.body().getImgSrc(),view);
                                        }
                                        loading.setVisibility(View.GONE);
                                        if ((System.currentTimeMillis()-time)>=10000)
                                            showToastMessage("加载失败");
                                        dots.stop();
                                        showToastMessage(response.body().getMsg());
                                    }
                                }
                                @Override
                                public void onFailure(Call<ImageBean> call, Throwable t) {
                                    loading.setVisibility(View.GONE);
                                    dots.stop();
                                    showToastMessage("网络异常");
                                }
                            });
                        }
                        @Override
                        public void onError(Throwable e) {
                        }
                    }).launch();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.num:
                windowNum.show();
                break;
            case R.id.cancel:
                windowNum.dismiss();
                break;
            case R.id.submit:
                // Joins the paths with commas, so ["a", "b", "c"] gives "a,b,c" and an empty list
                // gives "".
                String str="";
                for (int i=0;i<pathList.size();i++)
                {
                    if (i==0)
                        str+=pathList.get(i);
                    else
                        str+=","+pathList.get(i);
                }
                Log.e("picture","--->"+pathList.size()+":::"+str);
                // numText is sent as shown, so it may hold a placeholder if kind_2 was chosen and
                // no count was picked; kind and point are null if never chosen.
                HttpUtil.getService.tk(tkMoney.getText().toString(),
                        numText.getText().toString(),
                        kind,
                        point,
                        smText,
                        str,
                        getIntent().getStringExtra("orderId"),
                        getIntent().getStringExtra("goodsId")
                ).enqueue(new Callback<SmsBean>() {
                    @Override
                    public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                        if (response.body()!=null) {
                            // A result of "1" opens the result dialog; any other result shows the
                            // server's message.
                            if ("1".equals(response.body().getResult()))
                                shouhouTip.show();
                            else
                                showToastMessage(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<SmsBean> call, Throwable t) {
                        showToastMessage("网络异常");
                    }
                });
                break;
            case R.id.tkKind:
                windowKind.show();
                break;
            case R.id.tkPoint:
                windowPoint.show();
                break;
            case R.id.tkSm:
                // The current text is passed along so it can be edited; the answer returns through
                // request 5.
                Intent intent=new Intent(this, TkSmActivity.class);
                intent.putExtra("str",smText);
                startActivityForResult(intent,5);
                break;
            case R.id.sh_close:
                shouhouTip.dismiss();
                Intent in =new Intent();
                // Result code 1 with an empty Intent tells the caller that submission succeeded.
                setResult(1, in);
                finish();
                break;
            case R.id.over:
                windowNum.dismiss();
                // The picker position is zero-based and list starts at 1, so position 2 shows "3",
                // the value stored at that index.
                numText.setText(""+(picker.getCurrentItemPosition()+1));
                numText.setTextColor(getResources().getColor(R.color.erba));
                break;
            // This kind keeps the amount editable but fixes the count at "0". num is made
            // unclickable, so the count sheet cannot open. The cap is goodsPrice times goodsNum as
            // doubles, so "12.5" and "2" give 25.0.
            case R.id.kind_1:
                tkMoney.setEnabled(true);
                windowKind.dismiss();
                kindText.setTextColor(getResources().getColor(R.color.erba));
                kindText.setText(kind_1.getText());
                kind=v.getTag().toString();
                numText.setText("0");
                numText.setTextColor(getResources().getColor(R.color.erba));
                tkMoney.getEditableText().clear();
                num.setClickable(false);
                maxnum.setText("最多"+(Double.parseDouble( getIntent().getStringExtra("goodsPrice"))*Double.parseDouble(getIntent().getStringExtra("goodsNum"))));
                break;
            // This kind clears the amount and lets the count be picked, so numText shows a
            // placeholder until over is tapped.
            case R.id.kind_2:
                tkMoney.getEditableText().clear();
                tkMoney.setEnabled(true);
                num.setClickable(true);
                windowKind.dismiss();
                kindText.setTextColor(getResources().getColor(R.color.erba));
                kindText.setText(kind_2.getText());
                kind=v.getTag().toString();
                numText.setText("请选择退款数量");
                numText.setTextColor(getResources().getColor(R.color.csan));
                maxnum.setText("最多"+(Double.parseDouble( getIntent().getStringExtra("goodsPrice"))*Double.parseDouble(getIntent().getStringExtra("goodsNum"))));
                break;
            // This kind fixes and locks the amount at totalMoney, sets the count to "0" and uses
            // totalMoney as the cap.
            case R.id.kind_3:
                num.setClickable(false);
                windowKind.dismiss();
                kindText.setTextColor(getResources().getColor(R.color.erba));
                kindText.setText(kind_3.getText());
                tkMoney.setText(getIntent().getStringExtra("totalMoney"));
                tkMoney.setEnabled(false);
                numText.setText("0");
                numText.setTextColor(getResources().getColor(R.color.erba));
                kind=v.getTag().toString();
                maxnum.setText("最多"+getIntent().getStringExtra("totalMoney"));
                break;
            // Like kind_3, but the count comes from the "all_tk_num" extra rather than "0".
            case R.id.kind_4:
                tkMoney.setEnabled(false);
                num.setClickable(false);
                windowKind.dismiss();
                kindText.setTextColor(getResources().getColor(R.color.erba));
                kindText.setText(kind_4.getText());
                tkMoney.setText(getIntent().getStringExtra("totalMoney"));
                numText.setText(getIntent().getStringExtra("all_tk_num"));
                numText.setTextColor(getResources().getColor(R.color.erba));
                kind=v.getTag().toString();
                maxnum.setText("最多"+getIntent().getStringExtra("totalMoney"));
                break;
            // Each point option closes the sheet, shows its text and stores its tag as the value
            // to send.
            case R.id.point_1:
                windowPoint.dismiss();
                pointText.setTextColor(getResources().getColor(R.color.erba));
                pointText.setText(point_1.getText());
                point=v.getTag().toString();
                break;
            case R.id.point_2:
                windowPoint.dismiss();
                pointText.setTextColor(getResources().getColor(R.color.erba));
                pointText.setText(point_2.getText());
                point=v.getTag().toString();
                break;
            case R.id.point_3:
                windowPoint.dismiss();
                pointText.setTextColor(getResources().getColor(R.color.erba));
                pointText.setText(point_3.getText());
                point=v.getTag().toString();
                break;
            case R.id.point_4:
                windowPoint.dismiss();
                pointText.setTextColor(getResources().getColor(R.color.erba));
                pointText.setText(point_4.getText());
                point=v.getTag().toString();
                break;
        }
    }
}
