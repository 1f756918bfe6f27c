package com.seltanor.kuaqu.activity;

import android.location.Location;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltanor.kuaqu.R;
import com.seltanor.kuaqu.response.AllMapBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The shops' positions, listed plainly (no map SDK here): the start point (extras sLat, sLon) and
 * either every shop of the "AllMap" extra or the one shop of the lat, lon and name extras, each
 * with its coordinates and its distance from the start.
 */
public class MapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        double sLat = getIntent().getDoubleExtra("sLat", 0);
        double sLon = getIntent().getDoubleExtra("sLon", 0);
        ((TextView) findViewById(R.id.map_title)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.map_start)).setText(getString(R.string.kind_map_start, sLat, sLon));

        List<AllMapBean.SjListBean> shops = new ArrayList<>();
        AllMapBean all = (AllMapBean) getIntent().getSerializableExtra("AllMap");
        if (all != null) {
            shops.addAll(all.getSjList());
        } else {
            AllMapBean.SjListBean shop = new AllMapBean.SjListBean();
            shop.setName(getIntent().getStringExtra("name"));
            shop.setLat(getIntent().getStringExtra("lat"));
            shop.setLng(getIntent().getStringExtra("lon"));
            shops.add(shop);
        }
        LinearLayout list = (LinearLayout) findViewById(R.id.map_list);
        for (AllMapBean.SjListBean shop : shops) {
            double lat = Double.parseDouble(shop.getLat());
            double lon = Double.parseDouble(shop.getLng());
            float[] meters = new float[1];
            Location.distanceBetween(sLat, sLon, lat, lon, meters);
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_kind_map, list, false);
            row.setText(getString(R.string.kind_map_shop, shop.getName(),
                    shop.getAddress() == null ? "" : shop.getAddress(), lat, lon, meters[0] / 1000));
            list.addView(row);
        }
    }
}
