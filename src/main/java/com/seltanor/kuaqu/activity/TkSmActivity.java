/*
 * Edits a text and returns it to the caller: pressing ok puts the current text in the sm extra
 * with result code 5 and closes the screen.
 */
package com.seltanor.kuaqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seltanor.kuaqu.R;

public class TkSmActivity extends BaseActivity {

    private TextView sm;
    private TextView ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tk_sm);
        initView();
    }

    private void initView() {
        sm = (TextView) findViewById(R.id.sm);
        ok = (TextView) findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("sm",sm.getText().toString());
                setResult(5,intent);
                finish();
            }
        });
        // The caller must pass a str extra; an empty one leaves the layout's own text in place.
        if(!getIntent().getStringExtra("str").equals("")){
            sm.setText(getIntent().getStringExtra("str"));
        }
    }
}
