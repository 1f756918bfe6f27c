/*
 * Builds a review form with one row per purchased item: a star rating, comment text, an anonymity
 * switch, and up to five photos. Each holder owns a GoodsBean. Binding inserts that bean into
 * goodsList, and the row's controls write into it, so the caller reads the finished reviews
 * through getGoodsList. Adding a photo opens a shared popup whose buttons post a "position" event
 * and then start a gallery or camera activity for result. The chosen path comes back through
 * setPos and setImagePath or setCameraImagePath, and the next bind of that row passes it to
 * uploadFile. uploadFile compresses the image with Luban, uploads it through HttpUtil, and keeps
 * the bean's goods_img as a comma-joined list of the returned URLs.
 */
package com.seltanor.kuaqu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.flexbox.FlexboxLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.activity.BigImgActivity;
import com.seltanor.kuaqu.activity.PingjiaActivity;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.CartAnimBean;
import com.seltanor.kuaqu.response.GoodsCommentBean;
import com.seltanor.kuaqu.response.GoodsTempBean;
import com.seltanor.kuaqu.response.ImageBean;
import com.seltanor.kuaqu.util.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PingJiaAdapter extends RecyclerView.Adapter<PingJiaAdapter.PingJiaViewHolder> {

    /**
     * Supplies the row count, each row's picture and its goods id. It starts empty, so there are
     * zero rows until setList is called.
     */
    private List<GoodsTempBean> list = new ArrayList<>();
    /**
     * The caller's list, stored by reference. onBindViewHolder inserts each holder's bean into it
     * at the holder's adapter position.
     */
    private List<GoodsCommentBean.GoodsBean> goodsList;
    /**
     * Maps an adapter position to the pathList of the holder last bound there, and is rewritten on
     * each bind.
     */
    private Map<Integer, List<String>> map = new HashMap<>();
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * The row that the next pending image belongs to; onBindViewHolder compares it with the
     * position being bound.
     */
    private int pos;
    /**
     * Stored as the tag of each new thumbnail, and passed as a string to BigImgActivity when that
     * thumbnail is enlarged.
     */
    private Uri selectedImage;
    /**
     * An image path waiting to be uploaded. The empty string means there is none, and it is reset
     * to empty once its upload starts.
     */
    private String imagePath = "";
    private String cameraImagePath = "";
    /**
     * A single popup shared by all rows, created lazily in showPopWindow. Its button listeners are
     * replaced each time a row opens it, so they act on the row that opened it last.
     */
    PopupWindow imgWindow;
    View view;

    /**
     * goodsList is kept by reference and grows as rows bind, so the caller sees the beans without
     * asking again.
     */
    public PingJiaAdapter(Context context, List<GoodsCommentBean.GoodsBean> goodsList) {
        this.goodsList = goodsList;
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.image_120)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();
    }

    /**
     * Returns the same list object that binding fills with each row's bean.
     */
    public List<GoodsCommentBean.GoodsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsCommentBean.GoodsBean> goodsList) {
        this.goodsList = goodsList;
    }

    public void setSelectedImage(Uri selectedImage) {
        this.selectedImage = selectedImage;
    }

    public int getPos() {
        return pos;
    }

    /**
     * Chooses the row whose next bind will upload the pending path.
     */
    public void setPos(int pos) {
        this.pos = pos;
    }

    /**
     * Takes priority over cameraImagePath when both are set for the row bound at getPos.
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setCameraImagePath(String cameraImagePath) {
        this.cameraImagePath = cameraImagePath;
    }

    public List<GoodsTempBean> getList() {
        return list;
    }

    public void setList(List<GoodsTempBean> list) {
        this.list = list;
    }

    @Override
    public PingJiaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PingJiaViewHolder(inflater.inflate(R.layout.item_pingjia, parent, false));
    }

    @Override
    public void onBindViewHolder(final PingJiaViewHolder holder, final int position) {
        // The first bind of a holder sets the rating to 5, matching the five red stars the layout
        // starts with; a star chosen earlier is kept on rebind.
        if (holder.goods.getGoods_des_comment() == null) {
            holder.goods.setGoods_des_comment("5");
        }
        // The picture and the goods id are read from list at this position on every bind, while
        // the rest of the bean's state stays with the holder.
        imageLoader.displayImage(list.get(position).getImg(), holder.goods_img, options);
        // During a bind the adapter position normally equals position, so the key is the row
        // index.
        map.put(holder.getAdapterPosition(), holder.pathList);
        // Inserted at this position on the holder's first bind only, so repeated binds of a row
        // leave one entry for its goods object.
        if (!goodsList.contains(holder.goods)) {
            goodsList.add(holder.getAdapterPosition(), holder.goods);
        }
        holder.goods.setGoodsId(list.get(position).getGoodsId());

        holder.pingjia_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text posts a "submit" event and emptied text posts "clear". Either way
                // the current text is copied into the bean's content.
                if (s.length() > 0) {
                    EventBus.getDefault().post(new CartAnimBean("submit", ""));
                } else {
                    EventBus.getDefault().post(new CartAnimBean("clear", ""));
                }
                holder.goods.setContent(holder.pingjia_edit.getText().toString());
            }
        });

        // "2" shows the switch as on. Any other value is rewritten to "1", so the toggle below
        // only ever flips between these two values.
        if (holder.goods.getIs_name().equals("2")) {
            holder.niming.setBackground(context.getResources().getDrawable(R.mipmap.turn_on));
        } else {
            holder.goods.setIs_name("1");
            holder.niming.setBackground(context.getResources().getDrawable(R.mipmap.turn_off));
        }

        holder.niming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.goods.getIs_name().equals("1")) {
                    holder.goods.setIs_name("2");
                    holder.niming.setBackground(context.getResources().getDrawable(R.mipmap.turn_on));
                } else {
                    holder.goods.setIs_name("1");
                    holder.niming.setBackground(context.getResources().getDrawable(R.mipmap.turn_off));
                }
            }
        });

        // Tapping star n turns stars 1 to n red and the rest white, and stores n as a string, "1"
        // to "5". Only the fifth star sets a label; lower ratings clear it.
        holder.des_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.des_1.setImageResource(R.mipmap.star_red);
                holder.des_2.setImageResource(R.mipmap.star_white);
                holder.des_3.setImageResource(R.mipmap.star_white);
                holder.des_4.setImageResource(R.mipmap.star_white);
                holder.des_5.setImageResource(R.mipmap.star_white);
                holder.goods.setGoods_des_comment("1");
                holder.des_text.setText("");
            }
        });

        holder.des_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.des_1.setImageResource(R.mipmap.star_red);
                holder.des_2.setImageResource(R.mipmap.star_red);
                holder.des_3.setImageResource(R.mipmap.star_white);
                holder.des_4.setImageResource(R.mipmap.star_white);
                holder.des_5.setImageResource(R.mipmap.star_white);
                holder.goods.setGoods_des_comment("2");
                holder.des_text.setText("");
            }
        });

        holder.des_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.des_1.setImageResource(R.mipmap.star_red);
                holder.des_2.setImageResource(R.mipmap.star_red);
                holder.des_3.setImageResource(R.mipmap.star_red);
                holder.des_4.setImageResource(R.mipmap.star_white);
                holder.des_5.setImageResource(R.mipmap.star_white);
                holder.goods.setGoods_des_comment("3");
                holder.des_text.setText("");
            }
        });

        holder.des_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.des_1.setImageResource(R.mipmap.star_red);
                holder.des_2.setImageResource(R.mipmap.star_red);
                holder.des_3.setImageResource(R.mipmap.star_red);
                holder.des_4.setImageResource(R.mipmap.star_red);
                holder.des_5.setImageResource(R.mipmap.star_white);
                holder.goods.setGoods_des_comment("4");
                holder.des_text.setText("");
            }
        });

        holder.des_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.des_1.setImageResource(R.mipmap.star_red);
                holder.des_2.setImageResource(R.mipmap.star_red);
                holder.des_3.setImageResource(R.mipmap.star_red);
                holder.des_4.setImageResource(R.mipmap.star_red);
                holder.des_5.setImageResource(R.mipmap.star_red);
                holder.goods.setGoods_des_comment("5");
                holder.des_text.setText("非常好");
            }
        });

        // Opens the popup in picker mode, with gallery and camera shown and enlarge and delete
        // hidden. The picker handlers capture this bind's position.
        holder.addImg.setOnClickListener(new View.OnClickListener() {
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
                        // The position is announced before the picker starts, so the activity can
                        // call setPos for this row when the result returns. Both pending paths are
                        // cleared so an earlier path cannot be uploaded in place of the new one.
                        EventBus.getDefault().post(new CartAnimBean("position",""+position));
                        imagePath = "";
                        cameraImagePath = "";
                        photo();
                    }
                });
                imgWindow.getContentView().findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new CartAnimBean("position",""+position));
                        imagePath = "";
                        cameraImagePath = "";
                        camera();
                    }
                });
            }
        });


        // An upload runs only while binding the row matching getPos; imagePath takes priority over
        // cameraImagePath, and at most one upload runs per bind. The path is cleared once its upload
        // starts, so a later bind does not upload it again.
        if (!imagePath.equals("") && position == getPos()) {
            uploadFile(holder,imagePath);
            imagePath = "";
        }else if(!cameraImagePath.equals("") && position == getPos()){
            uploadFile(holder,cameraImagePath);
            cameraImagePath = "";
        }

    }

    /**
     * Adds a thumbnail placeholder to the row, compresses the file with Luban, uploads it, and on
     * result "1" appends the returned URL to pathList and rebuilds the comma-joined goods_img
     * string; a failed compression or upload removes the placeholder again, so every thumbnail
     * left has its path.
     */
    private void uploadFile(final PingJiaViewHolder holder,String imagePath) {
        // index counts thumbnails added, including uploads still pending.
        holder.index++;
        // The thumbnail is added at once as a placeholder. Tapping it opens the popup in manage
        // mode, offering enlarge and delete for this one image.
        final ImageView view = new ImageView(context);
        view.setTag(selectedImage);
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
                        holder.index--;
                        // imgs starts with the add button, so paths are shifted by one
                        int i = holder.imgs.indexOf(view);
                        // With imgs [add, A, B], deleting B finds index 2 and removes pathList
                        // entry 1.
                        holder.pathList.remove(i - 1);
                        holder.imgs.remove(view);
                        holder.flexboxLayout.removeView(view);
                        // If the row held the add button plus five thumbnails, six entries become
                        // five here, so the add button shows again.
                        if (holder.imgs.size() < 6) {
                            holder.imgs.get(0).setVisibility(View.VISIBLE);
                        }
                        // Rebuilds the joined list: ["u1","u2"] becomes "u1,u2", and an empty
                        // pathList gives "".
                        String str = "";
                        for (int j = 0; j < holder.pathList.size(); j++) {
                            if (j == 0) {
                                str += holder.pathList.get(j);
                            } else {
                                str += "," + holder.pathList.get(j);
                            }
                        }
                        holder.goods.setGoods_img(str);
                        imgWindow.dismiss();
                    }
                });
                imgWindow.getContentView().findViewById(R.id.big).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context,BigImgActivity.class);
                        intent.putExtra("imgSrc",view.getTag().toString());
                        context.startActivity(intent);

                        imgWindow.dismiss();
                    }
                });

            }
        });
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each thumbnail is a 71dp square with 9dp margins on the left and bottom, converted to
        // pixels for this screen.
        holder.flexboxLayout.addView(view, ScreenUtils.dp2px(context, 71), ScreenUtils.dp2px(context, 71));
        FlexboxLayout.LayoutParams lp = (FlexboxLayout.LayoutParams) view.getLayoutParams();
        lp.setMargins(ScreenUtils.dp2px(context, 9), 0, 0, ScreenUtils.dp2px(context, 9));
        view.setLayoutParams(lp);
        holder.imgs.add(view);
        // The add button plus five thumbnails makes six entries, which hides the add button and
        // limits a row to five photos.
        if (holder.imgs.size() >= 6) {
            holder.imgs.get(0).setVisibility(View.GONE);
        }
        ((PingjiaActivity) context).getLoading().setVisibility(View.VISIBLE);
        final long time = System.currentTimeMillis();
        ((PingjiaActivity) context).getDots().start();
        File file = new File(imagePath);
        // Luban compresses the image at THIRD_GEAR and reports back once: the compressed file goes
        // to onSuccess, and a failure goes to onError.
        Luban.get(context)
                .load(file)                     //传人要压缩的图片
                .putGear(Luban.THIRD_GEAR)      //设定压缩档次
                .setCompressListener(new OnCompressListener() { //设置回调

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        //压缩后的图片作为表单数据上传
                        MultipartBody.Builder builder =
                                new MultipartBody.Builder().setType(MultipartBody.MIXED);
                        // The compressed file is sent as the only multipart part, named "imgSrc",
                        // with type image/png whatever its real format.
                        RequestBody imageBody =
                                RequestBody.create(MediaType.parse("image/png"), file);
                        builder.addFormDataPart("imgSrc", file.getName(), imageBody);
                        List<MultipartBody.Part> parts = builder.build().parts();
                        // Retrofit runs the call in the background and delivers its callbacks on
                        // the Android main thread, so the views can be changed directly in them.
                        HttpUtil.getService.uploadImg(parts).enqueue(new Callback<ImageBean>() {
                            @Override
                            public void onResponse(Call<ImageBean> call, Response<ImageBean> response) {
                                if (response.body() != null) {
                                    // Only result "1" records the path; any other result takes
                                    // the thumbnail away again. The loading view is hidden for
                                    // any non-null body.
                                    if ("1".equals(response.body().getResult())) {
                                        // The returned URL is appended to pathList and loaded into
                                        // the placeholder that uploadFile added before the upload
                                        // started.
                                        holder.pathList.add(response.body().getImgSrc());
                                        imageLoader.displayImage(response.body().getImgSrc(), view, options);
                                        String str = "";
                                        for (int i = 0; i < holder.pathList.size(); i++) {
                                            if (i == 0) {
                                                str += holder.pathList.get(i);
                                            } else {
                                                str += "," + holder.pathList.get(i);
                                            }
                                        }
                                        holder.goods.setGoods_img(str);
                                    } else {
                                        dropThumbnail(holder, view);
                                    }
                                    ((PingjiaActivity) context).getLoading().setVisibility(View.GONE);
                                    // Shows the success text when the result is "1", and otherwise
                                    // the server's message.
                                    Toast.makeText(context, "1".equals(response.body().getResult()) ? "上传成功" : response.body().getMsg(), Toast.LENGTH_SHORT).show();
                                    if (System.currentTimeMillis() - time >= 10000) {
                                        Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT);
                                    }
                                    ((PingjiaActivity) context).getDots().stop();
                                    Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_LONG);
                                } else {
                                    // An error status fails like a lost connection.
                                    onFailure(call, null);
                                }
                            }

                            // Also reached from onResponse when the body is null. It hides the
                            // loading view and removes the placeholder so the row does not keep an
                            // empty thumbnail.
                            @Override
                            public void onFailure(Call<ImageBean> call, Throwable t) {
                                ((PingjiaActivity) context).getLoading().setVisibility(View.GONE);
                                ((PingjiaActivity) context).getDots().stop();
                                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                                dropThumbnail(holder, view);
                            }
                        });
                    }

                    // A compression failure cleans up the same way as a failed upload, and no
                    // request is sent.
                    @Override
                    public void onError(Throwable e) {
                        ((PingjiaActivity) context).getLoading().setVisibility(View.GONE);
                        ((PingjiaActivity) context).getDots().stop();
                        Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
                        dropThumbnail(holder, view);
                    }
                }).launch();
    }

    /** Takes a thumbnail whose image did not upload out of its row again. */
    private void dropThumbnail(PingJiaViewHolder holder, ImageView view) {
        holder.index--;
        holder.imgs.remove(view);
        holder.flexboxLayout.removeView(view);
        // Removing one thumbnail always leaves room for another, so the add button is shown
        // without the size check used by the delete handler.
        holder.imgs.get(0).setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // The row count comes from list, not goodsList, which gains entries only as rows bind.
        return list.size();
    }


    /**
     * Each holder carries its own review state — the bean, the thumbnails and the uploaded paths —
     * so that state follows the holder object rather than the row position.
     */
    public class PingJiaViewHolder extends RecyclerView.ViewHolder {
        ImageView goods_img;
        ImageView des_1;
        ImageView des_2;
        ImageView des_3;
        ImageView des_4;
        ImageView des_5;
        TextView des_text;
        EditText pingjia_edit;
        ImageView niming;
        FlexboxLayout flexboxLayout;
        ImageView addImg;
        String url;
        /**
         * Index 0 is always the add button, and thumbnails follow in the order they were added.
         */
        private List<ImageView> imgs = new ArrayList<>();
        /**
         * URLs of successfully uploaded images, in the order their uploads finished. Pending or
         * failed uploads have no entry here.
         */
        List<String> pathList = new ArrayList<>();
        GoodsCommentBean.GoodsBean goods = new GoodsCommentBean.GoodsBean();
        /**
         * Counts the thumbnails in the row, including uploads still pending; add and delete change
         * it by one.
         */
        int index = 0;

        public PingJiaViewHolder(View itemView) {
            super(itemView);
            goods_img = itemView.findViewById(R.id.goods_img);
            des_1 = itemView.findViewById(R.id.des_1);
            des_2 = itemView.findViewById(R.id.des_2);
            des_3 = itemView.findViewById(R.id.des_3);
            des_4 = itemView.findViewById(R.id.des_4);
            des_5 = itemView.findViewById(R.id.des_5);
            des_text = itemView.findViewById(R.id.des_text);
            pingjia_edit = itemView.findViewById(R.id.pingjia_edit);
            niming = itemView.findViewById(R.id.niming);
            flexboxLayout = itemView.findViewById(R.id.flex);
            // The add button is created in code and placed first in the flex layout as a 71dp
            // square, with a 14dp left margin and a 10dp bottom margin.
            addImg = new ImageView(context);
            addImg.setBackground(context.getResources().getDrawable(R.mipmap.pj_addimg));
            imgs.add(addImg);
            flexboxLayout.addView(addImg, ScreenUtils.dp2px(context, 71), ScreenUtils.dp2px(context, 71));
            FlexboxLayout.LayoutParams lp = (FlexboxLayout.LayoutParams) addImg.getLayoutParams();
            lp.setMargins(ScreenUtils.dp2px(context, 14), 0, 0, ScreenUtils.dp2px(context, 10));
            addImg.setLayoutParams(lp);
        }
    }

    /**
     * Starts the gallery picker with request code 1, so PingjiaActivity receives the chosen image.
     * The popup is closed once the picker starts.
     */
    public void photo(){

        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((PingjiaActivity)context).startActivityForResult(intent, 1);
        imgWindow.dismiss();
    }

    /**
     * Starts the camera with request code 2 when external storage is mounted. Otherwise it only
     * shows a toast, and the popup is closed in both cases.
     */
    public void camera(){

        if ( Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Every capture writes to the same image.jpg in the storage root, so each new photo
            // replaces the previous one.
            String path= Environment.getExternalStorageDirectory()+"/image.jpg";
            File file=new File(path);
            // From Android 7 a file Uri may not leave the app, so the camera gets a content Uri.
            Uri imageUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(context, "com.seltanor.kuaqu.fileprovider", file)
                    : Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            ((PingjiaActivity)context).startActivityForResult(intent, 2);
        }else {
            Toast.makeText(((PingjiaActivity)context).getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
        imgWindow.dismiss();
    }

        /**
         * Creates the focusable popup with its animation on first use, then shows it at the bottom
         * of the window that holds the activity's getFabu view.
         */
        public void showPopWindow(){
            view = inflater.inflate(R.layout.pop_img_manage,null);
            if(imgWindow == null){
                imgWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                imgWindow.setFocusable(true);
                imgWindow.setBackgroundDrawable(new BitmapDrawable());
                imgWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            }
            imgWindow.showAtLocation(((PingjiaActivity)context).getFabu(), Gravity.BOTTOM, 0, 0);
        }

}
