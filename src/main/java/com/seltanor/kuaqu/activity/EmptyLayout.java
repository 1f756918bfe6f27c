package com.seltanor.kuaqu.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seltanor.kuaqu.R;

/**
 * Covers a page while its data loads or when there is none. setErrorType: 1 network error,
 * 2 loading, 3 no data (the text set by setNoDataContent), 4 hidden. A tap on it in the error or
 * no-data state reaches the listener of setOnLayoutClickListener (to load again).
 */
public class EmptyLayout extends FrameLayout {

    private final TextView text;
    private String noDataContent = "暂无数据";
    private int errorType = 4;
    private View.OnClickListener listener;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.background));
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(getResources().getColor(R.color.jiuba));
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && (errorType == 1 || errorType == 3)) {
                    listener.onClick(v);
                }
            }
        });
        setErrorType(4);
    }

    public void setErrorType(int type) {
        errorType = type;
        setVisibility(type == 4 ? GONE : VISIBLE);
        if (type == 1) {
            text.setText("网络异常，点击重试");
        } else if (type == 2) {
            text.setText("加载中…");
        } else if (type == 3) {
            text.setText(noDataContent);
        }
    }

    public void setNoDataContent(String content) {
        noDataContent = content;
        if (errorType == 3) {
            text.setText(content);
        }
    }

    public void setOnLayoutClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
