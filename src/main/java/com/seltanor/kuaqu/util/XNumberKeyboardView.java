/*
 * Builds the keys in code as one vertical layout of horizontal rows, taken from the KEYS table.
 * Each non-blank key gets a click listener that reads the current listener at click time, so
 * setIOnKeyboardListener may be called after construction. Until a listener is set, taps do
 * nothing.
 */
package com.seltanor.kuaqu.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The number keyboard of the pay-password popups: keys 1 to 9, 0 and a delete key, in four rows.
 * A digit key reports its digit through onInsertKeyEvent, the delete key calls onDeleteKeyEvent.
 * Each key's tag is its text ("0" to "9", "删除").
 */
public class XNumberKeyboardView extends LinearLayout {

    public interface IOnKeyboardListener {
        void onInsertKeyEvent(String text);

        void onDeleteKeyEvent();
    }

    public static final String DELETE = "删除";
    /**
     * The empty string in the bottom row is a blank filler cell: it gets no listener and is
     * painted in the background colour.
     */
    private static final String[][] KEYS = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", DELETE}};

    private IOnKeyboardListener listener;

    public XNumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#D2D5DB"));
        // Key height is 52 dp converted to pixels with the display density.
        int height = (int) (52 * getResources().getDisplayMetrics().density);
        // The gap is one pixel per density unit, at least 1, so keys stay apart on low densities.
        int gap = Math.max(1, (int) getResources().getDisplayMetrics().density);
        for (String[] keys : KEYS) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            for (final String key : keys) {
                TextView button = new TextView(context);
                button.setText(key);
                button.setTag(key);
                button.setGravity(Gravity.CENTER);
                button.setTextSize(key.equals(DELETE) ? 16 : 22);
                button.setTextColor(Color.parseColor("#282828"));
                // Filler cells blend into the background; real keys are white.
                button.setBackgroundColor(key.isEmpty() ? Color.parseColor("#D2D5DB") : Color.WHITE);
                if (!key.isEmpty()) {
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps before a listener is set are dropped.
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
                // Width 0 with weight 1 splits each row into three equal keys.
                LayoutParams params = new LayoutParams(0, height, 1);
                // Left, top and right margins only; the background shows through them as grid
                // lines.
                params.setMargins(gap, gap, gap, 0);
                row.addView(button, params);
            }
            // Each row is as tall as its keys plus the top gap.
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setIOnKeyboardListener(IOnKeyboardListener listener) {
        this.listener = listener;
    }
}
