/*
 * Shows an order confirmation screen for the cart items passed in the launching intent, then
 * submits the order. initView encodes the items as Base64 JSON mapping goods id to quantity.
 * initDate sends that payload with the current address, coupon and pay type to yOrder and fills
 * the adapter and totals from the reply. A change of coupon or pay type, through onActivityResult
 * or an OrderEvent, resets num and calls initDate again, while addressId and couponId carry the
 * server's choices into later requests. Tapping commit posts the order and opens the payment or
 * order info screen depending on the result code.
 */
package com.seltanor.kuaqu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.adapter.OrderDetailAdapter;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.CartNewBean;
import com.seltanor.kuaqu.response.CommitOrderBean;
import com.seltanor.kuaqu.response.OrderEvent;
import com.seltanor.kuaqu.response.YOrderBean;
import com.seltanor.kuaqu.util.ScreenUtils;
import com.seltanor.kuaqu.util.UmengEventUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private OrderDetailAdapter adapter;
    private TextView realMoney, commit;
    private List<CartNewBean.ListBean.ListListBean.GoodsListBean> listBean;
    private String from;
    private TextView goodsNum;
    /**
     * These are empty on the first preview request; afterwards they hold the ids returned by the
     * server or picked by the user, and both requests send them.
     */
    private String addressId = "", couponId = "";
    /**
     * num is a running total that is only ever added to, so every caller resets it to zero before
     * calling initDate again.
     */
    private int num = 0, size = 0;
    /**
     * The pay type is sent with both requests; an OrderEvent sets it to "1" when checked and to an
     * empty string otherwise.
     */
    private String payType = "1";
    private String memo = "";//商品备注
    /**
     * Built once in initView and reused for every preview request.
     */
    private String base64;
    private Dialog back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        initView();
        // initView must run first, because it creates the adapter and the base64 payload that
        // initDate uses.
        initDate();
    }
    private void initDate() {
        // A null body or a failed call shows a toast; a result other than "1" shows the server
        // message and leaves the screen unchanged.
        HttpUtil.getService.yOrder(base64, getIntent().getStringExtra("formtType"), addressId, couponId, "2.0", payType).enqueue(new Callback<YOrderBean>() {
            @Override
            public void onResponse(Call<YOrderBean> call, Response<YOrderBean> response) {
                if (response.body() != null) {
                    if ("1".equals(response.body().getResult())) {
                        // Adds each line's goodsNum string to num, so counts "2" and "3" give 5; a
                        // count that is not an integer throws NumberFormatException.
                        for (YOrderBean.GoodsListBean goodsListBean : response.body().getGoodsList()) {
                            num += Integer.parseInt(goodsListBean.getGoodsNum());
                        }
                        // Stored so that commitOrder and the next preview send the same address
                        // and coupon the server just applied.
                        addressId = response.body().getAddress().getAddressId();
                        couponId = response.body().getUserYhId();
                        realMoney.setText(response.body().getSfMoney() + "");
                        goodsNum.setText(num + "");
                        adapter.setList(response.body().getMjIdTypeList());
                        adapter.setToYhMoney(response.body().getToYhMoney());
                        adapter.setAddressBean(response.body().getAddress());
                        // The money fields arrive as strings and are parsed to float here; the
                        // adapter then redraws every row at once with notifyDataSetChanged.
                        adapter.setAllMoney(Float.parseFloat(response.body().getGoodsMoney()));
                        adapter.setAllTax(Float.parseFloat(response.body().getUserTaxes()));
                        adapter.setYhTitle(response.body().getYhTitle());
                        adapter.setKdMoney(response.body().getYfMoney());
                        adapter.setJmoney(Float.parseFloat(response.body().getCouponMoney()));
                        adapter.setListBeen(response.body().getGoodsList());
                        size = response.body().getGoodsList().size();
                        adapter.setFreeMoney(response.body().getFreeMoney());
                        adapter.notifyDataSetChanged();
                    } else {
                        showToastMessage(response.body().getMsg());
                    }
                } else {
                    showToastMessage("");
                }
            }

            @Override
            public void onFailure(Call<YOrderBean> call, Throwable t) {
                showToastMessage("");
            }
        });
    }



    private void initView() {

        adapter = new OrderDetailAdapter(this, this);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = ((RecyclerView) findViewById(R.id.order_detail_recy));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        Intent intent = getIntent();
        // Cart lines from the previous screen; their goodsId and buyNum build the payloads for
        // both requests.
        listBean = (List) intent.getSerializableExtra("cart");
        from = intent.getStringExtra("from");
        // When no "from" extra is given, the order source sent to commitOrder defaults to "1".
        if (isEmpty(from)) {
            from = "1";
        }
        realMoney = ((TextView) findViewById(R.id.order_detail_real_money));
        commit = ((TextView) findViewById(R.id.order_detail_commit));
        commit.setOnClickListener(this);
        goodsNum = ((TextView) findViewById(R.id.num));
        // Registering lets OrderEvent posts reach onEventMainThread; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Builds the JSON by hand with quoted string values and no comma after the last entry:
        // goods 12 with 2 and goods 30 with 1 give {"12":"2","30":"1"}, and an empty cart gives
        // {}.
        String json = "{";
        for (int i = 0; i < listBean.size(); i++) {
            if (i == listBean.size() - 1) {
                json += "\"" + listBean.get(i).getGoodsId() + "\":\"" + listBean.get(i).getBuyNum() + "\"";
            } else {
                json += "\"" + listBean.get(i).getGoodsId() + "\":\"" + listBean.get(i).getBuyNum() + "\",";
            }
        }
        json += "}";
        base64 = new String(Base64.encode(json.getBytes(), Base64.DEFAULT));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_detail_commit:
                jsonDoHttp();
                break;
            default:
                break;
        }
    }

    private void jsonDoHttp() {
        // Rebuilds the same id-to-quantity JSON with Gson; the HashMap gives no fixed key order,
        // and a goods id that appears twice keeps only its last quantity.
        Map<String, String> map = new HashMap<>();
        int size = listBean.size();
        for (int i = 0; i < size; i++) {
            map.put(listBean.get(i).getGoodsId(), listBean.get(i).getBuyNum() + "");
        }
        // The remark is read from the adapter's edit field at the moment commit is tapped.
        memo = adapter.getEdit().getText().toString();
        Gson gson = new Gson();
        String json = gson.toJson(map);
        Log.e("appp", "----->" + json);
        if (!isEmpty(json)) {
            String base64 = new String(Base64.encode(json.getBytes(), Base64.DEFAULT));
            HttpUtil.getService.commitOrder(base64, from, addressId, couponId, "2.0", payType, memo).enqueue(new Callback<CommitOrderBean>() {
                @Override
                public void onResponse(Call<CommitOrderBean> call, Response<CommitOrderBean> response) {
                    if (response.body() == null) {
                        return;
                    }
                    // Result "1" opens PayActivity with the amount, order id and order number, and
                    // result "2" opens OrderInfoActivity instead; both finish this screen so that
                    // Back does not return to the submitted order. Any other result shows the
                    // server message.
                    if ("1".equals(response.body().getResult())) {
                        Intent intent = new Intent(OrderDetailActivity.this, PayActivity.class);
                        intent.putExtra("money", response.body().getMoney());
                        intent.putExtra("id", response.body().getOrderId());
                        intent.putExtra("orderSn", response.body().getOrderSn());
                        startActivity(intent);
                        finish();
                    } else if ("2".equals(response.body().getResult())) {
                        Intent intent = new Intent(OrderDetailActivity.this, OrderInfoActivity.class);
                        intent.putExtra("orderId", response.body().getOrderId());
                        // Passes the number of cart lines, not the summed quantity held in num.
                        intent.putExtra("orderNum", listBean.size() + "");
                        intent.putExtra("orderSn", response.body().getOrderSn());
                        startActivity(intent);
                        finish();
                    } else {
                        showToastMessage(response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(Call<CommitOrderBean> call, Throwable t) {

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with result 1 returns a chosen address, which is stored and handed to the
        // adapter; no new preview is fetched.
        if (requestCode == 1 && resultCode == 1 && data != null) {
            addressId = data.getStringExtra("address");
            adapter.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 0 && resultCode == 0 && data != null) {
            couponId = data.getStringExtra("couponId");
            Log.e("ooods", "---->" + couponId);
            num = 0;
            initDate();
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog is built on the first Back press and reused after that; super.onBackPressed
        // is never called, so the screen can only be left through the dialog.
        if (back == null) {
            LinearLayout dia = ((LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_order_back, null));
            back = new Dialog(this, R.style.dialog);
            back.requestWindowFeature(Window.FEATURE_NO_TITLE);
            back.setCanceledOnTouchOutside(false);
            back.getWindow().setContentView(dia);
            WindowManager.LayoutParams layoutParams = back.getWindow().getAttributes();
            // A width of 230.5 dp, converted to pixels for the current screen density.
            layoutParams.width = ScreenUtils.dp2px(this, 230.5f);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            back.getWindow().setAttributes(layoutParams);
            back.getWindow().setBackgroundDrawable(new BitmapDrawable());
            // The logout_cancle button closes the screen, while logout_sure only dismisses the
            // dialog and keeps the order open.
            back.getWindow().findViewById(R.id.logout_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            back.getWindow().findViewById(R.id.logout_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back.dismiss();
                }
            });
            back.show();
        } else {
            back.show();
        }
    }

    @Subscribe
    public void onEventMainThread(OrderEvent orderEvent) {
        // Both branches reset num and reload the preview; they differ only in the pay type, which
        // is "1" when checked and empty otherwise.
        if (orderEvent.isOrChecked()) {
                Log.e("ssssop", "");
                num = 0;
                payType = "1";
                initDate();
        } else {
            Log.e("ssssop", "");
                num = 0;
                payType = "";
                initDate();
        }

    }
    @Override
    public void onPause() {
        super.onPause();
        // Calls UmengEventUtils.toorderClick every time the activity pauses.
        UmengEventUtils.toorderClick(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
