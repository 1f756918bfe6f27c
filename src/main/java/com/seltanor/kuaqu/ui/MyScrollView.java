/*
 * A ScrollView that decides during each gesture whether its parent may take over the touch stream.
 * It also reports its top and bottom edges through the ObservableView interface. On touch-down it
 * claims the stream. On each move it compares the offset from the down point, and a mainly
 * vertical drag past an edge gives the stream back to the parent. Both edge checks use
 * canScrollVertically on newer API levels and compare scroll offsets on older ones.
 */
package com.seltanor.kuaqu.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.lzy.widget.vertical.ObservableView;

public class MyScrollView extends ScrollView implements ObservableView {


    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Point of the latest ACTION_DOWN. Each ACTION_MOVE measures its offset from here.
     */
    private float downX, downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                // Blocks parent interception at the start, so the parent cannot take the gesture
                // before its direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float moveX = ev.getX();
                float moveY = ev.getY();
                float gapX = moveX - downX;
                float gapY = moveY - downY;
                boolean allowParentIntercept = true;
                // Example: down at y=100, then a move to y=160 with x unchanged gives gapY=60 > 0,
                // a downward drag. The parent may intercept only if the view is already at the
                // top. A mainly horizontal move keeps allowParentIntercept true.
                if (Math.abs(gapY) > Math.abs(gapX)) {
                    if (gapY > 0) {//往下拉
                        allowParentIntercept = isTop();
                    } else {//往上推
                        allowParentIntercept = isBottom();
                    }
                }
                getParent().requestDisallowInterceptTouchEvent(!allowParentIntercept);
                break;
            }
            // Nothing is reset here. The next ACTION_DOWN sets the point and the block again.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE: {
                break;
            }
        }

        // Always passes the event on, so normal scrolling continues whatever was decided for the
        // parent.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    @SuppressLint("NewApi")
    public boolean isTop() {
        boolean isTop = true;
        // canScrollVertically(-1) is false when there is no content above. Older API levels check
        // whether scrollY is still 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (canScrollVertically(-1)) {
                isTop = false;
            }
        } else {
            if (getScrollY() > 0) {
                isTop = false;
            }
        }

        return isTop;
    }

    @Override
    public boolean isBottom() {
        boolean isBottom = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (canScrollVertically(1)) {
                isBottom = false;
            }
        } else {
            // Example: with a range of 2000 and a height of 800, this counts as the bottom once
            // scrollY reaches 1200.
            if (getScrollY() + getHeight() < computeVerticalScrollRange()) {
                isBottom = false;
            }
        }

        return isBottom;
    }

    @Override
    public void goTop() {
        scrollTo(0,0);
    }

    public void goBottom() {
        // Passes the whole scroll range, which ScrollView.scrollTo clamps to its child's bounds,
        // so this lands at the bottom.
        scrollTo(0,computeVerticalScrollRange());
    }

}
