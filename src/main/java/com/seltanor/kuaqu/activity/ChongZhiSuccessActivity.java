/*
 * Shows the amounts of a completed top-up, read from the money and freeMoney string extras set by
 * the top-up screen, and offers a button back to the main screen.
 */
package com.seltanor.kuaqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seltanor.kuaqu.R;

public class ChongZhiSuccessActivity extends BaseActivity {
    private TextView money;
    private TextView freeMoney;
    private TextView goShopping;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chong_zhi_success);
        initView();
    }

    private void initView() {
        money = (TextView) findViewById(R.id.money);
        freeMoney = (TextView) findViewById(R.id.free_money);
        goShopping = (TextView) findViewById(R.id.go_shopping);
        // Opens MainActivity with page 0. FLAG_ACTIVITY_CLEAR_TOP clears the activities above an
        // existing MainActivity in the task, this one included.
        goShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChongZhiSuccessActivity.this,MainActivity.class);
                intent.putExtra("page",0);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        // Each amount is shown as received, with the currency unit appended and no formatting
        // applied.
        money.setText(getIntent().getStringExtra("money")+"元");
        freeMoney.setText(getIntent().getStringExtra("freeMoney")+"元");
    }
}
