/*
 * Collects an order review: a 1–5 star rating for delivery and for service, plus per-item content
 * held by PingJiaAdapter, then serializes the whole GoodsCommentBean with Gson and posts it. The
 * views are bound only after the external-storage read permission is granted, either straight from
 * onCreate or later from onRequestPermissionsResult. goodsBean is the shared state: it holds the
 * order id, both ratings and the goods list handed to the adapter. EventBus CartAnimBean messages
 * enable or disable the submit button and set the adapter's position. Gallery and camera results
 * arriving in onActivityResult are passed to the adapter.
 */
package com.seltanor.kuaqu.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.adapter.PingJiaAdapter;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.CartAnimBean;
import com.seltanor.kuaqu.response.GoodsCommentBean;
import com.seltanor.kuaqu.response.SmsBean;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.tajchert.waitingdots.DotsTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for every star and the submit view. It also receives the
 * permission callback for request code 123.
 */
public class PingjiaActivity extends BaseActivity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Service star views. After a tap, stars 1..n show star_red and the rest show star_white,
     * where n is the chosen rating.
     */
    private ImageView service_1, service_2, service_3, service_4, service_5;
    /**
     * fabu is the submit view. It starts disabled and is switched on and off only by EventBus
     * messages.
     */
    private TextView expressText, serviceText, fabu;
    private ImageView express_1, express_2, express_3, express_4, express_5;
    private RecyclerView rec;
    /**
     * loading and dots have public accessors, so any holder of this activity can reach or replace
     * them.
     */
    private View loading;
    private DotsTextView dots;

    public TextView getFabu() {
        return fabu;
    }

    public View getLoading() {
        return loading;
    }

    public void setLoading(View loading) {
        this.loading = loading;
    }


    public DotsTextView getDots() {
        return dots;
    }

    public void setDots(DotsTextView dots) {
        this.dots = dots;
    }


    public PingJiaAdapter.PingJiaViewHolder getHolder() {
        return holder;
    }

    public void setHolder(PingJiaAdapter.PingJiaViewHolder holder) {
        this.holder = holder;
    }

    private PingJiaAdapter.PingJiaViewHolder holder;
    /**
     * The request body sent on submit. It is created fresh in initView, so it is null until the
     * views have been bound.
     */
    private GoodsCommentBean goodsBean;


    /**
     * The layout is set at once, but initView runs here only if the permission is already granted.
     * Otherwise it waits for onRequestPermissionsResult, and until then adapter, goodsBean and all
     * view fields stay null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pingjia);
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 123 must match the case in onRequestPermissionsResult, or initView will
            // never run after the user grants the permission.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    123);
        } else {
            initView();
        }
    }

    /**
     * Can run from onCreate or from the permission callback. The EventBus guard at the end keeps a
     * second run from registering twice.
     */
    private void initView() {
        goodsBean = new GoodsCommentBean();
        // The order id comes from the launching intent. A missing extra leaves it null in the
        // submitted JSON.
        goodsBean.setOrderId(getIntent().getStringExtra("orderId"));
        loading = findViewById(R.id.loading);
        dots = (DotsTextView) findViewById(R.id.dots);
        express_1 = (ImageView) findViewById(R.id.express_1);
        express_2 = (ImageView) findViewById(R.id.express_2);
        express_3 = (ImageView) findViewById(R.id.express_3);
        express_4 = (ImageView) findViewById(R.id.express_4);
        express_5 = (ImageView) findViewById(R.id.express_5);

        express_1.setOnClickListener(this);
        express_2.setOnClickListener(this);
        express_3.setOnClickListener(this);
        express_4.setOnClickListener(this);
        express_5.setOnClickListener(this);

        service_1 = (ImageView) findViewById(R.id.service_1);
        service_2 = (ImageView) findViewById(R.id.service_2);
        service_3 = (ImageView) findViewById(R.id.service_3);
        service_4 = (ImageView) findViewById(R.id.service_4);
        service_5 = (ImageView) findViewById(R.id.service_5);

        service_1.setOnClickListener(this);
        service_2.setOnClickListener(this);
        service_3.setOnClickListener(this);
        service_4.setOnClickListener(this);
        service_5.setOnClickListener(this);
        rec = (RecyclerView) findViewById(R.id.rec);
        fabu = (TextView) findViewById(R.id.fabu);
        fabu.setOnClickListener(this);
        // Kept disabled until an EventBus "submit" message arrives, so the request cannot be sent
        // before the adapter reports it is ready.
        fabu.setEnabled(false);

        expressText = (TextView) findViewById(R.id.express_text);
        serviceText = (TextView) findViewById(R.id.service_text);
        rec = (RecyclerView) findViewById(R.id.rec);
        rec.setLayoutManager(new LinearLayoutManager(this));
        rec.setHasFixedSize(true);
        rec.setNestedScrollingEnabled(false);
        // The adapter gets this activity, so it can use the public getters, and gets goodsBean's
        // goods list.
        adapter = new PingJiaAdapter(this, goodsBean.getGoods());
        rec.setAdapter(adapter);
        // Replaces the adapter's rows with the serializable "list" extra through a raw List cast,
        // so the element type is not checked here.
        adapter.setList((List) getIntent().getSerializableExtra("list"));
        adapter.notifyDataSetChanged();
        // Both ratings default to "5", so submitting without tapping any star sends top ratings.
        goodsBean.setExpress_comment("5");
        goodsBean.setService_comment("5");
        // EventBus throws if the same subscriber is registered twice, so the isRegistered check
        // lets initView run safely more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fabu:
                // The whole bean, including ratings, order id and goods, goes to the pingjia call
                // as one JSON string.
                Gson gson = new Gson();
                HttpUtil.getService.pingjia(gson.toJson(goodsBean)).enqueue(new Callback<SmsBean>() {
                    @Override
                    public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                        // A null body, as with an unsuccessful HTTP status, is ignored silently,
                        // and the screen stays open.
                        if (response.body() != null) {
                            // Result "1" means success. The caller receives result code 5 with an
                            // empty intent, and the screen closes. Any other result shows the
                            // server's msg.
                            if ("1".equals(response.body().getResult())) {
                                Intent intent = new Intent();
                                setResult(5, intent);
                                finish();
                            } else {
                                showToastMessage(response.body().getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SmsBean> call, Throwable t) {
                        showToastMessage("网络异常");
                    }
                });
                break;
            // Every star case follows the same pattern: clear all five, light stars 1..n, then
            // store n as a string. For example, tapping express_3 lights stars 1–3, turns 4–5
            // white and stores "3".
            case R.id.express_1:
                expressHide();
                express_1.setImageResource(R.mipmap.star_red);
                goodsBean.setExpress_comment("1");
                expressText.setText("");
                break;
            case R.id.express_2:
                expressHide();
                express_1.setImageResource(R.mipmap.star_red);
                express_2.setImageResource(R.mipmap.star_red);
                goodsBean.setExpress_comment("2");
                expressText.setText("");
                break;
            case R.id.express_3:
                expressHide();
                express_1.setImageResource(R.mipmap.star_red);
                express_2.setImageResource(R.mipmap.star_red);
                express_3.setImageResource(R.mipmap.star_red);
                goodsBean.setExpress_comment("3");
                expressText.setText("");
                break;
            case R.id.express_4:
                expressHide();
                express_1.setImageResource(R.mipmap.star_red);
                express_2.setImageResource(R.mipmap.star_red);
                express_3.setImageResource(R.mipmap.star_red);
                express_4.setImageResource(R.mipmap.star_red);
                goodsBean.setExpress_comment("4");
                expressText.setText("");
                break;
            case R.id.express_5:
                expressHide();
                express_1.setImageResource(R.mipmap.star_red);
                express_2.setImageResource(R.mipmap.star_red);
                express_3.setImageResource(R.mipmap.star_red);
                express_4.setImageResource(R.mipmap.star_red);
                express_5.setImageResource(R.mipmap.star_red);
                goodsBean.setExpress_comment("5");
                // The label text is set only at five stars. Every lower rating clears it.
                expressText.setText("非常好");
                break;
            // The service cases mirror the express cases, writing service_comment and serviceText
            // instead.
            case R.id.service_1:
                serviceHide();
                service_1.setImageResource(R.mipmap.star_red);
                goodsBean.setService_comment("1");
                serviceText.setText("");
                break;
            case R.id.service_2:
                serviceHide();
                service_1.setImageResource(R.mipmap.star_red);
                service_2.setImageResource(R.mipmap.star_red);
                goodsBean.setService_comment("2");
                serviceText.setText("");
                break;
            case R.id.service_3:
                serviceHide();
                service_1.setImageResource(R.mipmap.star_red);
                service_2.setImageResource(R.mipmap.star_red);
                service_3.setImageResource(R.mipmap.star_red);
                goodsBean.setService_comment("3");
                serviceText.setText("");
                break;
            case R.id.service_4:
                serviceHide();
                service_1.setImageResource(R.mipmap.star_red);
                service_2.setImageResource(R.mipmap.star_red);
                service_3.setImageResource(R.mipmap.star_red);
                service_4.setImageResource(R.mipmap.star_red);
                goodsBean.setService_comment("4");
                serviceText.setText("");
                break;
            case R.id.service_5:
                serviceHide();
                service_1.setImageResource(R.mipmap.star_red);
                service_2.setImageResource(R.mipmap.star_red);
                service_3.setImageResource(R.mipmap.star_red);
                service_4.setImageResource(R.mipmap.star_red);
                service_5.setImageResource(R.mipmap.star_red);
                goodsBean.setService_comment("5");
                serviceText.setText("非常好");
                break;
            default:
                break;
        }
    }


    /**
     * Turns all five delivery stars white. onClick calls this before lighting stars, so lowering a
     * rating (from 5 to 2, say) also dims stars 3–5.
     */
    public void expressHide() {
        express_1.setImageResource(R.mipmap.star_white);
        express_2.setImageResource(R.mipmap.star_white);
        express_3.setImageResource(R.mipmap.star_white);
        express_4.setImageResource(R.mipmap.star_white);
        express_5.setImageResource(R.mipmap.star_white);
    }

    /**
     * The service counterpart of expressHide, with the same reset-then-light order.
     */
    public void serviceHide() {
        service_1.setImageResource(R.mipmap.star_white);
        service_2.setImageResource(R.mipmap.star_white);
        service_3.setImageResource(R.mipmap.star_white);
        service_4.setImageResource(R.mipmap.star_white);
        service_5.setImageResource(R.mipmap.star_white);
    }


    /**
     * Assigned only in initView, so it is null until the permission has been granted.
     */
    private PingJiaAdapter adapter;

    /**
     * Request 1 brings back a gallery URI, which is resolved to a file path. Request 2 rebuilds a
     * fixed camera output path. Any other outcome, including a cancelled pick where resultCode is
     * not RESULT_OK, shows an error toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            // Asks the content resolver for the MediaStore DATA column, so a filesystem path can
            // be read from the picked content URI.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            // Only the first row is read, because a single picked image yields a single row. A
            // pick with no cursor, no row or no path column is refused like a failed one.
            if (c == null || !c.moveToFirst() || c.getColumnIndex(filePathColumn[0]) < 0) {
                if (c != null) {
                    c.close();
                }
                showToastMessage("错误");
                return;
            }
            int columnIndex = c.getColumnIndex(filePathColumn[0]);
            String imagePath = c.getString(columnIndex);
            // The adapter receives both the content URI and the resolved path, then refreshes all
            // rows.
            adapter.setSelectedImage(selectedImage);
            adapter.setImagePath(imagePath);
            adapter.notifyDataSetChanged();
            c.close();
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // The file in the external storage directory that the adapter's camera() asked for.
            String imagePath = Environment.getExternalStorageDirectory()
                    + "/image.jpg";
            adapter.setSelectedImage(Uri.fromFile(new File(imagePath)));
            adapter.setCameraImagePath(imagePath);
            adapter.notifyDataSetChanged();
        } else {
            showToastMessage("错误");
        }

    }

    /**
     * Reacts to three message strings. "submit" enables fabu and colours it R.color.change.
     * "clear" disables it and colours it R.color.yh_gq. "position" carries an integer in imgPath,
     * so imgPath "2" leads to adapter.setPos(2). Any other message is ignored.
     */
    @Subscribe
    public void onEventMainThread(CartAnimBean event) {
        String msg = event.getMsg();
        if (msg.equals("submit")) {
            fabu.setEnabled(true);
            fabu.setBackgroundResource(R.color.change);
        } else if (msg.equals("clear")) {
            fabu.setEnabled(false);
            fabu.setBackgroundResource(R.color.yh_gq);
        } else if (msg.equals("position")) {
            // A non-numeric imgPath makes Integer.parseInt throw NumberFormatException.
            adapter.setPos(Integer.parseInt(event.getImgPath()));
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 123: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Granting the permission is the only other way initView gets called. A denial
                    // leaves the screen without bound views and shows a toast.
                    initView();
                } else {
                    Toast.makeText(this, "将无法使用相机", Toast.LENGTH_SHORT).show();
                }
                break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus so the bus stops delivering CartAnimBean messages to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
