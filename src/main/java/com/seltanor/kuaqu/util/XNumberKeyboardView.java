package com.seltanor.kuaqu.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A number pad for six-digit pay passwords: keys 1-9, 0 and delete, in four rows of three. Each
 * digit key reports its digit through onInsertKeyEvent, the delete key through onDeleteKeyEvent.
 */
public class XNumberKeyboardView extends LinearLayout {

    public interface IOnKeyboardListener {
        void onInsertKeyEvent(String text);

        void onDeleteKeyEvent();
    }

    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};

    private IOnKeyboardListener listener;

    public XNumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#D2D5DB"));
        int height = ScreenUtils.dp2px(context, 52);
        int gap = ScreenUtils.dp2px(context, 1);
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (int col = 0; col < 3; col++) {
                final String key = KEYS[row * 3 + col];
                TextView button = new TextView(context);
                button.setText(key);
                button.setTextSize(20);
                button.setTextColor(Color.parseColor("#282828"));
                button.setGravity(Gravity.CENTER);
                button.setTag(key);
                if (!key.isEmpty()) {
                    button.setBackgroundColor(Color.WHITE);
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener == null) {
                                return;
                            }
                            if (key.equals("删除")) {
                                listener.onDeleteKeyEvent();
                            } else {
                                listener.onInsertKeyEvent(key);
                            }
                        }
                    });
                }
                LayoutParams params = new LayoutParams(0, height, 1);
                params.setMargins(gap, gap, gap, 0);
                line.addView(button, params);
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setIOnKeyboardListener(IOnKeyboardListener listener) {
        this.listener = listener;
    }
}
