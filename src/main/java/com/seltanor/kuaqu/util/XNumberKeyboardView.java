package com.seltanor.kuaqu.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A number pad for the six-digit pay password: keys 1 to 9, 0 and delete. A digit key calls
 * onInsertKeyEvent with its digit, the delete key onDeleteKeyEvent.
 */
public class XNumberKeyboardView extends LinearLayout {

    public interface IOnKeyboardListener {
        void onInsertKeyEvent(String text);

        void onDeleteKeyEvent();
    }

    public static final String DELETE = "删除";
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};

    private IOnKeyboardListener listener;

    public XNumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#D2D5DB"));
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            }
            final String key = KEYS[i];
            TextView view = new TextView(context);
            view.setText(key);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            view.setTextColor(Color.parseColor("#282828"));
            view.setBackgroundColor(key.isEmpty() || key.equals(DELETE) ? Color.parseColor("#D2D5DB") : Color.WHITE);
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            lp.setMargins(1, 1, 1, 1);
            row.addView(view, lp);
            if (!key.isEmpty()) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener == null) {
                            return;
                        }
                        if (key.equals(DELETE)) {
                            listener.onDeleteKeyEvent();
                        } else {
                            listener.onInsertKeyEvent(key);
                        }
                    }
                });
            }
        }
    }

    public void setIOnKeyboardListener(IOnKeyboardListener listener) {
        this.listener = listener;
    }
}
