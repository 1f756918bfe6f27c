package com.seltanor.kuaqu.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The decoration of the module lists (home feed, special page). Each module row carries its own
 * top margin (marginTop from the server), so rows are laid flush, with no gap of their own.
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
    }
}
