package com.seltanor.kuaqu.activity;

import android.os.Bundle;

import com.seltanor.kuaqu.R;

/**
 * The service terms that the login and register screens link to.
 */
public class FuWuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fu_wu);
    }
}
