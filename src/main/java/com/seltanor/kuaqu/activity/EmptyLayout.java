package com.seltanor.kuaqu.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The state layer over a page that loads from the server. setErrorType: 1 network failure,
 * 2 loading, 3 nothing came back, 4 loaded (the layer hides).
 */
public class EmptyLayout extends FrameLayout {

    private final TextView text;

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(0xFF989898);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setErrorType(4);
    }

    public void setErrorType(int type) {
        switch (type) {
            case 1:
                text.setText("网络异常，请检查网络");
                break;
            case 2:
                text.setText("加载中…");
                break;
            case 3:
                text.setText("暂无数据");
                break;
            default:
                setVisibility(GONE);
                return;
        }
        setVisibility(VISIBLE);
    }
}
