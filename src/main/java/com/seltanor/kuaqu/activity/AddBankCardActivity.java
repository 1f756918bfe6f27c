/*
 * Collects a bank card's details on a form and sends them to the server. The form takes the card
 * number twice, the holder's name, a bank chosen from a fixed list, a free-typed branch, and a
 * province, city and district picked from the bundled city.json asset. initView finds the views
 * and wires the click handlers. The two pickers write their choice into the bank TextView and into
 * sheng, shi and qu. The finish button runs initData, which validates the fields and posts them.
 * On a result of "1" the activity returns result code 1 to its caller and closes.
 */
package com.seltanor.kuaqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.SinglePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.alibaba.fastjson.JSON;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.SmsBean;
import com.seltanor.kuaqu.util.ChineseFilter;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddBankCardActivity extends BaseActivity {
    private TextView wancheng;
    private EditText card;
    private EditText reCard;
    private EditText name;
    private TextView address;
    /**
     * Province, city and district names filled only by the address picker; they stay null until a
     * pick is made, and initData passes them on either way.
     */
    private String sheng;
    private String shi;
    private String qu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        initView();
    }

    /**
     * Stops at the first failed check and toasts it. The card must have at least 15 characters, so
     * a 14-digit entry is rejected. Both card fields must match exactly, and the name needs at
     * least 2 characters. The bank, branch and address are not checked here.
     */
    private void initData() {
        if(card.getText().toString().length()<15){
            showToastMessage("银行卡号不能小于15位");
            return;
        }
        if(!card.getText().toString().equals(reCard.getText().toString())){
            showToastMessage("两次输入的卡号不一致");
            return;
        }
        if(name.getText().toString().length()<2){
            showToastMessage("姓名最少2个字");
            return;
        }
        // The leading "2" is sent as a fixed value, and both card fields are sent although the
        // check above already made them equal.
        HttpUtil.getService.addBankCard("2",card.getText().toString(),reCard.getText().toString(),name.getText().toString(),bank.getText().toString(),childBank.getText().toString(),sheng,shi,qu).enqueue(new Callback<SmsBean>() {
            @Override
            public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                if (response.body()!=null ){
                    // Result code 1 is what the launching activity can test in onActivityResult to
                    // know a card was added.
                    if("1".equals(response.body().getResult())){
                        Intent intent = new Intent();
                        setResult(1,intent);
                        finish();
                    }else {
                        showToastMessage(response.body().getMsg());
                    }
                }else {
                    // A null body means the response could not be turned into a SmsBean, for
                    // example on an HTTP error status.
                    showToastMessage("服务器异常");
                }
            }

            @Override
            public void onFailure(Call<SmsBean> call, Throwable t) {
                showToastMessage("网络异常");

            }
        });
    }

    private void initView() {
        wancheng = (TextView) findViewById(R.id.wancheng);
        wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        // bank and childBank are declared at the end of the class but must be bound here, before
        // initData or showbank can use them.
        childBank = (EditText) findViewById(R.id.childbank);
        card = (EditText) findViewById(R.id.card);
        reCard = (EditText) findViewById(R.id.recard);
        bank = (TextView) findViewById(R.id.bank);
        bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showbank();
            }
        });
        name = (EditText) findViewById(R.id.name);
        // Every edit of the name field passes through ChineseFilter before it is accepted.
        name.setFilters(new InputFilter[] { new ChineseFilter() });
        address = (TextView) findViewById(R.id.address);
        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddress();
            }
        });
    }

    private void showAddress() {
        try {
            ArrayList<Province> data = new ArrayList<>();
            // Reads the whole asset into a string, and fastjson parses it into Province objects
            // for the picker; a read failure only shows the exception text as a toast.
            String json = ConvertUtils.toString(getAssets().open("city.json"));
            data.addAll(JSON.parseArray(json, Province.class));
            AddressPicker picker = new AddressPicker(this, data);
            // Sets the entries the picker highlights when it opens.
            picker.setSelectedItem("浙江省", "杭州", "西湖");
            picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                @Override
                public void onAddressPicked(Province province, City city, County county) {
                    // The names are kept separately for the request, while the label joins them
                    // with two spaces; the colour change marks the field as filled.
                    sheng = province.getAreaName();
                    shi = city.getAreaName();
                    qu = county.getAreaName();
                    address.setText(province.getAreaName() + "  " + city.getAreaName()+"  "+county.getAreaName());
                    address.setTextColor(getResources().getColor(R.color.bank));
                }
            });
            picker.show();
        } catch (IOException e) {
            showToastMessage(e.toString());
        }
    }


    private void showbank() {
        // Fixed list of 15 bank names; the chosen item's text is what gets sent as the bank.
        ArrayList<String> data = new ArrayList<>();
        data.add("工商银行");
        data.add("农业银行");
        data.add("建设银行");
        data.add("中国银行");
        data.add("招商银行");
        data.add("交通银行");
        data.add("中信银行");
        data.add("光大银行");
        data.add("华夏银行");
        data.add("浦发银行");
        data.add("兴业银行");
        data.add("民生银行");
        data.add("平安银行");
        data.add("广发银行");
        data.add("其他银行");

        SinglePicker<String> picker = new SinglePicker<String>(this, data);
        picker.setSelectedItem("工商银行");
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                bank.setText(item);
                bank.setTextColor(getResources().getColor(R.color.bank));
            }
        });
        picker.show();
    }

    /**
     * Declared here but used throughout; initView assigns them.
     */
    private TextView bank;
    private EditText childBank;
}
