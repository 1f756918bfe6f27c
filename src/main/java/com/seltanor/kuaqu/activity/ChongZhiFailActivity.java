/*
 * Failure screen for a top-up, whose one button starts a fresh top-up screen.
 */
package com.seltanor.kuaqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.seltanor.kuaqu.R;

public class ChongZhiFailActivity extends AppCompatActivity {
    private TextView again;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chong_zhi_fail);
        initView();
    }

    /**
     * The retry button starts a new top-up activity and finishes this one, so pressing Back from
     * the new screen does not return here.
     */
    private void initView(){
        again = (TextView) findViewById(R.id.again);
        again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChongZhiFailActivity.this,ChongZhiActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
