/*
 * Shows and edits the signed-in user's profile. On start it fetches the profile from the server
 * and fills in the name, sex, birth date, avatar and invite rows; each row then opens a dialog, a
 * picker or another screen. Edits to sex, birth date and avatar all go through upLoad, which
 * builds one multipart form, compresses any image with Luban first, and passes it to submitInfo
 * for the network call. The picked values wait in nameStr, sexStr, yearStr, monthStr and dayStr
 * until submitInfo's callback can show them. Name changes and accepted invite codes come back
 * through onActivityResult.
 */
package com.seltanor.kuaqu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.DatePicker;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.app.App;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.InviteBean;
import com.seltanor.kuaqu.response.SmsBean;
import com.seltanor.kuaqu.response.UserInfoBean;
import com.seltanor.kuaqu.ui.CircleImageView;
import com.seltanor.kuaqu.util.ScreenUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Extends TakePhotoActivity so that camera and gallery results arrive through takeSuccess,
 * takeFail and takeCancel instead of a hand-written onActivityResult branch.
 */
public class MyinfoActivity extends TakePhotoActivity implements View.OnClickListener {
    private CircleImageView headImage;
    private TextView nametv, sextv, datatv,code;
    private RelativeLayout head, name, sex, data, address,realName,changePassword;
    private View invite_line,invite;
    /**
     * NAME is passed to startActivityForResult for the rename screen, and NAME and SEX are the
     * request codes matched in onActivityResult.
     */
    private final int HEAD = 0, NAME = 1, SEX = 2, DATA = 3, ADDRESS = 4;
    /**
     * Each dialog is built lazily on its first use and then reused, so its views and listeners are
     * bound only once.
     */
    private Dialog alertDialog,inviteDialog;
    private Dialog sexDialog;
    private CompressConfig config;
    /**
     * cancel is reassigned by both the sex dialog and the avatar dialog, so it points at whichever
     * of the two was built last.
     */
    TextView takePhoto, fromPhotos, cancel,man,woman,sexCancel;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private UserInfoBean infoBean;
    /**
     * The values picked by the user are kept here so that submitInfo's callback can show them once
     * the server confirms. nameStr starts as the server's name and is handed to the rename screen.
     */
    private String nameStr,sexStr,yearStr,monthStr,dayStr;//修改后的name

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        // initView must run before initData, because the network callback writes into the views
        // and invite rows looked up there.
        initView();
        initData();
    }

    private void initView() {
        invite = findViewById(R.id.invite);
        invite_line = findViewById(R.id.invite_line);
        headImage = (CircleImageView) findViewById(R.id.myinfo_head);
        nametv = (TextView) findViewById(R.id.myinfo_name);
        sextv = (TextView) findViewById(R.id.myinfo_sex);
        datatv = (TextView) findViewById(R.id.myinfo_data);
        head = (RelativeLayout) findViewById(R.id.info_head);
        name = (RelativeLayout) findViewById(R.id.info_name);
        sex = (RelativeLayout) findViewById(R.id.info_sex);
        data = (RelativeLayout) findViewById(R.id.info_data);
        address = (RelativeLayout) findViewById(R.id.info_address);
        realName = (RelativeLayout) findViewById(R.id.info_real_name);
        changePassword = (RelativeLayout) findViewById(R.id.info_change_password);
        head.setOnClickListener(this);
        name.setOnClickListener(this);
        sex.setOnClickListener(this);
        data.setOnClickListener(this);
        address.setOnClickListener(this);
        realName.setOnClickListener(this);
        changePassword.setOnClickListener(this);
        // The invite row gets its listener here even though initData may later hide it.
        invite.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite:
                //输入邀请码
                showInvite();
                break;
            case R.id.info_head:
                //头像
                showLogoUpdateDialog();
                break;
            case R.id.info_name:
                //用户名
                Intent intent = new Intent();
                intent.setClass(MyinfoActivity.this, ChangeNameActivity.class);
                intent.putExtra("name", nameStr);
                startActivityForResult(intent, NAME);

                break;
            case R.id.info_sex:
                //性别
                showSexChange();
                break;
            case R.id.info_data:
                //出生日期
                showData();
                break;
            case R.id.info_address:
                //收货地址
                Intent intent3 = new Intent(MyinfoActivity.this, AddressActivity.class);
                startActivity(intent3);
                break;
            case R.id.info_real_name:
                //实名制认证
                Intent intent4 = new Intent(MyinfoActivity.this, RealNameManagerActivity.class);
                startActivity(intent4);
                break;
            case R.id.info_change_password:
                //修改密码
                Intent intent2 = new Intent();
                intent2.setClass(MyinfoActivity.this, ChangePasswordActivity.class);
                startActivity(intent2);
                break;
        }
    }

    private void showInvite(){
        // The dialog is built once, and the code field is bound to its input, so the confirm
        // button reads whatever text is in the field when it is tapped.
        if (inviteDialog== null){
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_invite,null);
            inviteDialog = new Dialog(this, R.style.dialog);
            inviteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            inviteDialog.setCanceledOnTouchOutside(true);
            inviteDialog.getWindow().setContentView(view);
            WindowManager.LayoutParams layoutParams = inviteDialog.getWindow().getAttributes();
            // The sizes are converted from dp to pixels, so the dialog keeps the same physical
            // size at any screen density.
            layoutParams.width =
                    ScreenUtils.dp2px(MyinfoActivity.this, (float) 230.51);
            layoutParams.height =
                    ScreenUtils.dp2px(MyinfoActivity.this, (float) 157.63);
            inviteDialog.getWindow().setAttributes(layoutParams);
            // An empty BitmapDrawable replaces the themed window background, so only the inflated
            // layout is visible.
            inviteDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
            code = (TextView) inviteDialog.getWindow().findViewById(R.id.code);
            View sure = inviteDialog.getWindow().findViewById(R.id.sure);
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the typed code exactly as entered, even when it is empty, and leaves
                    // the check to the server.
                    HttpUtil.getService.checkInvite(code.getText().toString()).enqueue(new Callback<InviteBean>() {
                        @Override
                        public void onResponse(Call<InviteBean> call, Response<InviteBean> response) {
                            if (response.body()!=null){
                                // A result of "1" counts as accepted. The whole InviteBean goes to
                                // InviteActivity as an extra, which requires it to be Serializable
                                // or Parcelable. The dialog is dismissed only on success, so a
                                // rejected code can be edited and sent again.
                                if ("1".equals(response.body().getResult())){
                                    Intent intent = new Intent(MyinfoActivity.this, InviteActivity.class);
                                    intent.putExtra("invite",response.body());
                                    startActivityForResult(intent, 6);
                                    inviteDialog.dismiss();
                                }else {
                                    Toast.makeText(App.getInstance(),response.body().getMsg(),Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                // Retrofit leaves body null for a non-successful HTTP status or an
                                // empty reply, so that case gets its own message.
                                Toast.makeText(App.getInstance(),"服务器异常",Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onFailure(Call<InviteBean> call, Throwable t) {
                            Toast.makeText(App.getInstance(),"网络异常",Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            });
            inviteDialog.show();
        }else {
            // Reshows the same dialog, so the previously typed code is still in the field.
            inviteDialog.show();
        }
    }

    private void initData() {
        // Also called again from onActivityResult after the invite screen returns result 6. Each
        // call overwrites every profile view and infoBean, so repeating it is harmless.
        HttpUtil.getService.userinfo().enqueue(new Callback<UserInfoBean>() {
            @Override
            public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
                if (response.body() == null) {
                    return;
                }

                if ("1".equals(response.body().getResult())) {
                    nametv.setText(response.body().getUserName());
                    nameStr = response.body().getUserName();
                    // A formId of "1" shows both the invite row and its divider line. Any other
                    // value hides both.
                    if ("1".equals(response.body().getFormId())){
                        invite.setVisibility(View.VISIBLE);
                        invite_line.setVisibility(View.VISIBLE);
                    }else {
                        invite.setVisibility(View.GONE);
                        invite_line.setVisibility(View.GONE);
                    }
                    // A sex value of "1" is shown as a prompt in the csan color. Any other value
                    // is shown as sent, in the erba color, which is the same color submitInfo uses
                    // after a change.
                    if ("1".equals(response.body().getSex())) {
                        sextv.setText("请设置您的性别");
                        sextv.setTextColor(getResources().getColor(R.color.csan));
                    } else {
                        sextv.setText(response.body().getSex());
                        sextv.setTextColor(getResources().getColor(R.color.erba));
                    }
                    // The year, month and day are joined with dashes in that order, with no zero
                    // padding.
                    datatv.setText(response.body().getY() + "-" + response.body().getM() + "-" + response.body().getD());
                    displayImage(response.body().getUserImg(), headImage);
                    infoBean = response.body();

                }
            }

            @Override
            public void onFailure(Call<UserInfoBean> call, Throwable t) {

            }
        });
    }

    //显示昵称修改后的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code first. Result 1 with data carries an edited value, picked
        // out by the request code. Result 6 comes back from the invite screen started with request
        // code 6 and reloads the whole profile.
        switch (resultCode) {
            case 1:
                if (data!=null){
                    switch (requestCode) {
                        case NAME:
                            nametv.setText(data.getStringExtra("name"));
                            break;
                        case SEX:
                            sexStr = data.getStringExtra("sex");
                            sextv.setText(data.getStringExtra("sex"));
                            break;
                    }
                }

                break;
            case 6:
                if (resultCode == 6) {
                    initData();
                }
                break;
        }
    }

    private void showData() {
        // The picker opens on today's date. android.text.format.Time counts months from 0, so one
        // is added to match the picker's 1-based months.
        DatePicker picker = new DatePicker(this, DatePicker.YEAR_MONTH_DAY);
        picker.setRangeStart(1949, 1, 1);//开始时间
        picker.setRangeEnd(2022, 12, 31);//结束时间
        Time t = new Time();
        t.setToNow();
        picker.setSelectedItem(t.year, t.month + 1, t.monthDay);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The picked parts are stored for submitInfo's display and sent with name, sex and
                // image left empty, so only the date fields carry values.
                yearStr = year;
                monthStr = month;
                dayStr = day;
                upLoad("","","",yearStr,monthStr,dayStr);
            }
        });
        picker.show();

    }

    /**
     * Every text field is always sent. Callers pass empty strings for the fields they are not
     * changing, so one call updates a single thing.
     */
    private void upLoad(String name,String sex,String imgs,String year,String month,String day) {
        MultipartBody.Builder builder = new MultipartBody.Builder().
                setType(MultipartBody.MIXED)
                .addFormDataPart("sex", sex)
                .addFormDataPart("name", name)
                .addFormDataPart("y", year)
                .addFormDataPart("m", month)
                .addFormDataPart("d", day);
        // With no image path, the img part goes as an empty form field and the form is submitted
        // at once. Otherwise submission waits for Luban's callback.
        if (imgs.isEmpty()) {
            builder.addFormDataPart("img", imgs);
            submitInfo(builder, year, sex);
        } else {
            try {
                File file = new File(imgs);
                // Luban compresses in the background. Only onSuccess continues to submitInfo, so a
                // compression error or an exception here sends nothing and shows no message.
                Luban.get(MyinfoActivity.this)
                        .load(file)                     //传人要压缩的图片
                        .putGear(Luban.THIRD_GEAR)      //设定压缩档次，默认三挡
                        .setCompressListener(new OnCompressListener() { //设置回调

                            @Override
                            public void onStart() {
                                // 压缩开始前调用，可以在方法内启动 loading UI
                            }

                            @Override
                            public void onSuccess(File file) {
                                // 压缩成功后调用，返回压缩后的图片文件

                                RequestBody photo = RequestBody.create(MediaType.parse("image/png"), file);
                                // The compressed file is attached under its own file name with the
                                // image/png media type, whatever format the source was.
                                builder.addFormDataPart("img", file.getName(), photo);
                                submitInfo(builder, year, sex);

                            }

                            @Override
                            public void onError(Throwable e) {
                                // 当压缩过程出现问题时调用
                            }
                        }).launch();
            } catch (Exception e) {
            }


        }
    }

    // 提交用户资料表单
    private void submitInfo(MultipartBody.Builder builder, final String year, final String sex) {
        // Only the built parts reach uploadMyinfo, so the MIXED type set in upLoad does not travel
        // with them.
        List<MultipartBody.Part> parts = builder.build().parts();
        HttpUtil.getService.uploadMyinfo(parts).enqueue(new Callback<SmsBean>() {
            @Override
            public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                if (response.body() == null) {
                    return;
                }
                if ("1".equals(response.body().getResult())) {
                    Toast.makeText(MyinfoActivity.this, " 修改成功", Toast.LENGTH_SHORT).show();
                    // A non-empty year or sex tells which kind of edit this was, so only that row
                    // is refreshed. An avatar upload sends both empty and changes neither row,
                    // because takeSuccess already showed the new picture.
                    if (!year.equals("")){
                        datatv.setText(yearStr+"-"+monthStr+"-"+dayStr);
                    }
                    if (!sex.equals("")){
                        sextv.setText(sexStr);
                        sextv.setTextColor(getResources().getColor(R.color.erba));
                    }


                    // A local broadcast with action "changeName" goes out after every successful
                    // edit, so receivers registered in this process can refresh.
                    Intent intent = new Intent();
                    intent.setAction("changeName");
                    LocalBroadcastManager.getInstance(MyinfoActivity.this).sendBroadcast(intent);
                } else {
                    Toast.makeText(MyinfoActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SmsBean> call, Throwable t) {

            }
        });
    }

    /*性别修改*/
    public void showSexChange() {
        // Each choice sets sexStr before upLoad, so submitInfo can show it. The dialog closes
        // right away without waiting for the server's reply.
        if (sexDialog == null) {
            View view = LayoutInflater.from(MyinfoActivity.this).inflate(R.layout.pop_sex, null);
            man = (TextView) view.findViewById(R.id.man);
            man.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sexStr="男";
                    upLoad("","男","","","","");
                    sexDialog.dismiss();
                }
            });
            woman = (TextView) view.findViewById(R.id.woman);
            woman.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sexStr="女";
                    upLoad("","女","","","","");
                    sexDialog.dismiss();
                }
            });
            cancel = (TextView) view.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sexDialog.dismiss();
                }
            });
            sexDialog = new Dialog(MyinfoActivity.this);
            sexDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sexDialog.getWindow().setContentView(view);
            sexDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
            WindowManager.LayoutParams layoutParams = sexDialog.getWindow().getAttributes();
            // The dialog is anchored to the bottom edge at full screen width, so it slides up like
            // a bottom sheet.
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ScreenUtils.getScreenWidth(MyinfoActivity.this);
            sexDialog.getWindow().setAttributes(layoutParams);
            sexDialog.show();
        } else {
            sexDialog.show();
        }

    }

    /*
    * 点击头像
    * */
    public void showLogoUpdateDialog() {
        // Built once like the sex dialog. Its two options dismiss it and hand off to TakePhoto,
        // whose result arrives in takeSuccess.
        if (alertDialog == null) {
            View view = LayoutInflater.from(MyinfoActivity.this).inflate(R.layout.pop_updata, null);
            takePhoto = (TextView) view.findViewById(R.id.take_photo);
            takePhoto.setOnClickListener(take);
            fromPhotos = (TextView) view.findViewById(R.id.fromPhotos);
            fromPhotos.setOnClickListener(pick);
            cancel = (TextView) view.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog = new Dialog(MyinfoActivity.this);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.getWindow().setContentView(view);
            alertDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
            WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ScreenUtils.getScreenWidth(MyinfoActivity.this);
            alertDialog.getWindow().setAttributes(layoutParams);
            alertDialog.show();
        } else {
            alertDialog.show();
        }
    }

    private View.OnClickListener take = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            alertDialog.dismiss();
            TakePhoto takePhoto = getTakePhoto();
            // The capture goes to a file under the external storage root's temp folder, named by
            // the current time in milliseconds so that repeated shots don't collide. The folder is
            // created on first use.
            File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
            if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
            Uri imageUri = Uri.fromFile(file);
            takePhoto.onEnableCompress(config, false);
            takePhoto.onPickFromCapture(imageUri);
        }
    };

    private View.OnClickListener pick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            alertDialog.dismiss();
            TakePhoto takePhoto = getTakePhoto();
            File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
            if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
            Uri uri = Uri.fromFile(file);
            takePhoto.onEnableCompress(config, false);
            // Asks the gallery for exactly one image. The result arrives in takeSuccess like a
            // camera capture.
            takePhoto.onPickMultiple(1);
        }
    };

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    private String imageUrl;

    /**
     * Both camera and gallery land here. The image is decoded from its path for an instant
     * preview, then its path is sent through upLoad with every text field empty.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);

        Bitmap bitmap = getLoacalBitmap(result.getImage().getPath());
        headImage.setImageBitmap(bitmap);
        imageUrl = result.getImage().getPath();

        upLoad("","",imageUrl,"","","");


    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    /**
     * Returns null when the file is missing (the stack trace is printed) or when BitmapFactory
     * cannot decode it. setImageBitmap then clears the view.
     */
    public static Bitmap getLoacalBitmap(String url) {
        Bitmap bitmap = null;
        try {
            FileInputStream fis = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(fis);

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        }
        return bitmap;
    }

    /**
     * ImageLoader is a process-wide singleton that is initialised on the first call here. The
     * options are built once with memory and disk caching, so a repeated avatar URL is not
     * downloaded again.
     */
    public void displayImage(String Url, ImageView imageView) {
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        }
        if (options == null) {
            options = new DisplayImageOptions.Builder().cacheOnDisk(true)
                    .cacheInMemory(true).build();
        }
        imageLoader.displayImage(Url, imageView, options);


    }

    /**
     * It is public and takes a View, which is the signature Android needs for a handler named in a
     * layout's android:onClick.
     */
    public void onBack(View view) {
        onBackPressed();
    }

}
