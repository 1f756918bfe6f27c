/*
 * Confirmation screen whose button and back key both go to MainActivity with page extra 0 and
 * FLAG_ACTIVITY_CLEAR_TOP, so any activities above an existing MainActivity in the task are
 * removed.
 */
package com.seltanor.kuaqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seltanor.kuaqu.R;

public class SetSuccessActivity extends BaseActivity {

    private TextView go_shopping;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_success);

        initView();
    }

    private void initView() {
        go_shopping = (TextView) findViewById(R.id.go_shopping);
        go_shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SetSuccessActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("page", 0);
                startActivity(intent);
            }
        });
    }

    /**
     * super is not called here, so back does not simply finish this screen; it goes to the same
     * place the button does.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(SetSuccessActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("page", 0);
        startActivity(intent);

    }

}
