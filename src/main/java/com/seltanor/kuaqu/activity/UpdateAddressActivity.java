/*
 * Form for adding or editing a delivery address. The intent's type extra chooses the mode, and the
 * intent can prefill every field. The region comes either from the intent or from a
 * province/city/county picker, and it is kept in sheng, shi and qu. The label radio group and the
 * default toggle turn the user's choices into the codes held in lableType and defaultType. The
 * save button sends these codes with the text fields, and a save with result "1" returns result
 * code 1 to the caller and closes the form.
 */
package com.seltanor.kuaqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.http.HttpUtil;
import com.seltanor.kuaqu.response.SmsBean;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateAddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 1 adds and 2 edits; any other value, including the default 0, makes save do nothing.
     */
    private int type;
    private LinearLayout address;
    private TextView addressText;
    private LinearLayout idLinear;
    private EditText name;
    private Button save;
    private TextView card;
    private TextView phone;


    /**
     * Id sent with every save; set from the cardid extra and replaced when onActivityResult
     * returns a new id.
     */
    private String userCardId;
    private String addressId;
    private TextView inputAddress;
    /**
     * Province, city and county names sent on save; null unless the provinces extra prefilled them
     * or the picker chose them.
     */
    private String sheng;
    private String shi;
    private String qu;
    private RadioButton update_address_family;
    private RadioButton update_address_company;
    private RadioButton update_address_school;
    /**
     * Label code: "1" for school, "2" for family, "3" for company; set with the button that
     * initView checks from the lableType extra, then by the radio group listener.
     */
    private String lableType;
    /**
     * Default flag: "1" while the toggle is on, "0" while it is off.
     */
    private String defaultType;
    private RadioGroup radioGroup;
    private ToggleButton address_selector;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_address);
        initView();
        initListner();
    }

    /**
     * Called after initView, so the buttons checked there from intent extras are set before these
     * listeners exist; initView sets lableType and defaultType along with them. With no such extra
     * they stay null until the user changes a selection, and null is what save sends in that case.
     */
    private void initListner() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to its code; for example, picking company sets "3".
                if(checkedId==R.id.update_address_family){
                    update_address_family.setChecked(true);
                    lableType = "2";
                }else if(checkedId==R.id.update_address_company){
                    update_address_company.setChecked(true);
                    lableType = "3";
                }else if(checkedId==R.id.update_address_school){
                    update_address_school.setChecked(true);
                    lableType = "1";
                }
            }
        });
        address_selector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    defaultType = "1";
                }else{
                    defaultType = "0";
                }
            }
        });
    }

    private void initView() {
        Intent intent = getIntent();
        userCardId = intent.getStringExtra("cardid");
        addressId = intent.getStringExtra("addressId");
        type = intent.getIntExtra("type", 0);
        address = (LinearLayout) findViewById(R.id.updata_address_address);
        address.setOnClickListener(this);
        findViewById(R.id.updata_address_card).setOnClickListener(this);
        addressText = (TextView) findViewById(R.id.updata_address_wheel);
        idLinear = (LinearLayout) findViewById(R.id.updata_lin_id);
        // Hidden until onActivityResult fills in the card details.
        idLinear.setVisibility(View.GONE);
        name = (EditText) findViewById(R.id.updata_address_name);
        save = (Button) findViewById(R.id.updata_address_save);
        save.setOnClickListener(this);
        card = (TextView) findViewById(R.id.updata_address_id);
        phone = (TextView) findViewById(R.id.updata_address_phone);
        inputAddress = (TextView) findViewById(R.id.updata_address_input);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        update_address_family = (RadioButton) findViewById(R.id.update_address_family);
        update_address_company = (RadioButton) findViewById(R.id.update_address_company);
        update_address_school = (RadioButton) findViewById(R.id.update_address_school);
        address_selector = (ToggleButton) findViewById(R.id.address_selector);
        if (getIntent().getStringExtra("address") != null) {
            inputAddress.setText(getIntent().getStringExtra("address"));
        }

        // municipal and area are read only when provinces is present; here the three parts are
        // joined with single spaces.
        if (getIntent().getStringExtra("provinces") != null) {
            sheng = getIntent().getStringExtra("provinces");
            shi = getIntent().getStringExtra("municipal");
            qu = getIntent().getStringExtra("area");
            addressText.setText(sheng + " " + shi + " " + qu);
        }
        if (getIntent().getStringExtra("name") != null) {
            name.setText(getIntent().getStringExtra("name"));
        }
        if (getIntent().getStringExtra("tel") != null) {
            phone.setText(getIntent().getStringExtra("tel"));
        }
        if (getIntent().getStringExtra("lableType") != null) {
            // Compares the display label from the intent with fixed strings and checks the
            // matching button; an unknown label leaves every button unchecked.
            if(getIntent().getStringExtra("lableType").equals("学校")){
                update_address_school.setChecked(true);
                lableType = "1";
            }else if(getIntent().getStringExtra("lableType").equals("家")){
                update_address_family.setChecked(true);
                lableType = "2";
            }else if(getIntent().getStringExtra("lableType").equals("公司")){
                update_address_company.setChecked(true);
                lableType = "3";
            }
        }
        if (getIntent().getStringExtra("defaultType") != null) {
            if(getIntent().getStringExtra("defaultType").equals("1")){
                address_selector.setChecked(true);
                defaultType = "1";
            }else{
                address_selector.setChecked(false);
                defaultType = "0";
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.updata_address_address:
                showAddress();
                break;
            case R.id.updata_address_card:
                // The picked real-name record comes back to onActivityResult.
                startActivityForResult(new Intent(this, RealNameInfoActivity.class), 1);
                break;
            case R.id.updata_address_save:
                // Both branches read the current field texts and region. After a result of "1"
                // they set result code 1 and finish, so the caller can reload.
                switch (type) {
                    case 1:
                        HttpUtil.getService.addAddress(userCardId, inputAddress.getText().toString(),
                                phone.getText().toString(),
                                sheng, shi, qu, name.getText().toString(), lableType,defaultType).enqueue(new Callback<SmsBean>() {
                            @Override
                            public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                                if (response.body() == null) {
                                    return;
                                }
                                // Only result "1" counts as success; any other result shows the
                                // server message and keeps the form open for correction.
                                if ("1".equals(response.body().getResult())) {
                                    showToastMessage("添加成功");
                                    Intent intent = new Intent();
                                    setResult(1, intent);
                                    finish();
                                } else {
                                    showToastMessage(response.body().getMsg());
                                }
                            }

                            // A network failure is silent: no message is shown and the form stays
                            // open.
                            @Override
                            public void onFailure(Call<SmsBean> call, Throwable t) {
                            }
                        });
                        break;
                    case 2:
                        HttpUtil.getService.editorAddress(userCardId, addressId, inputAddress.getText().toString(),
                                phone.getText().toString(), sheng, shi, qu, name.getText().toString(),
                                getIntent().getStringExtra("card"),lableType,defaultType).enqueue(new Callback<SmsBean>() {
                            @Override
                            public void onResponse(Call<SmsBean> call, Response<SmsBean> response) {
                                if (response.body() == null) {
                                    return;
                                }
                                if ("1".equals(response.body().getResult())) {
                                    Gson gson = new Gson();
                                    String json = gson.toJson(response.body());
                                    Log.e("json数据", json);
                                    showToastMessage("修改成功");
                                    Intent intent = new Intent();
                                    setResult(1, intent);
                                    finish();
                                } else {
                                    showToastMessage(response.body().getMsg());
                                }
                            }

                            @Override
                            public void onFailure(Call<SmsBean> call, Throwable t) {
                            }
                        });
                        break;
                }
                break;
        }
    }

    private void showAddress() {
        try {
            ArrayList<Province> data = new ArrayList<>();
            // Reads the region list from the city.json asset each time the picker opens; a read
            // error is shown as a toast and no picker appears.
            String json = ConvertUtils.toString(getAssets().open("city.json"));
            data.addAll(JSON.parseArray(json, Province.class));

            AddressPicker picker = new AddressPicker(this, data);
            // Sets only the picker's starting position; sheng, shi and qu stay unchanged until a
            // pick is made.
            picker.setSelectedItem("浙江省", "杭州", "西湖");
            picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                @Override
                public void onAddressPicked(Province province, City city, County county) {
                    // The picked names replace the stored region; the display joins them with two
                    // spaces, unlike the single spaces used in initView.
                    sheng = province.getAreaName();
                    shi = city.getAreaName();
                    qu = county.getAreaName();
                    addressText.setText(province.getAreaName() + "  " + city.getAreaName() + "  " + county.getAreaName());
                }
            });
            picker.show();
        } catch (IOException e) {
            showToastMessage(e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 1 with result code 1. The returned id replaces userCardId for
        // later saves, and the card row is made visible.
        if (requestCode == 1 && resultCode == 1) {
            userCardId = data.getStringExtra("id");
            // The name field gets a fixed prefix before the returned name, so that prefix is also
            // sent as part of the name on save.
            name.setText("收货人   " + data.getStringExtra("name"));
            card.setText(data.getStringExtra("card"));
            idLinear.setVisibility(View.VISIBLE);
        }
    }

}
