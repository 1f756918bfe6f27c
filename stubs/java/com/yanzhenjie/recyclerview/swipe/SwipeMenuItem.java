/* Stand-in for the SwipeRecyclerView library's SwipeMenuItem: a small working replacement with only the members this app calls. */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.Color;

/** One menu button: background resource, text, text size (sp), text colour and width (px). */
public class SwipeMenuItem {

    int backgroundRes;
    String text;
    int textSize;
    int textColor = Color.WHITE;
    int width;

    /** The context is not needed: the buttons are built with their row's context. */
    public SwipeMenuItem(Context context) {
    }

    /** A drawable or colour resource id. */
    public SwipeMenuItem setBackgroundDrawable(int resId) {
        backgroundRes = resId;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextSize(int sp) {
        textSize = sp;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        textColor = color;
        return this;
    }

    public SwipeMenuItem setWidth(int px) {
        width = px;
        return this;
    }

    /** Accepted for compatibility: menu buttons always fill the height of their row. */
    public SwipeMenuItem setHeight(int px) {
        return this;
    }
}
