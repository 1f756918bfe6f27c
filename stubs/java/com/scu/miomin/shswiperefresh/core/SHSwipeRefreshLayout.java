/* Stand-in for the SHSwipeRefreshLayout library: a small working replacement with only the members this app calls. */
package com.scu.miomin.shswiperefresh.core;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

/**
 * A support SwipeRefreshLayout around one child (usually a list). Pulling down at the top calls
 * onRefresh; reaching the end of the child (by scrolling or by pushing up) calls onLoading once
 * until finishLoadmore. While the finger pulls down at the top, onRefreshPulStateChange is called
 * each time the pull crosses the trigger distance (below, over, then started when refresh runs).
 */
public class SHSwipeRefreshLayout extends SwipeRefreshLayout {

    /** Callbacks for pull-down refresh and end-of-list loading. */
    public interface SHSOnRefreshListener {
        void onRefresh();

        void onLoading();

        void onRefreshPulStateChange(float percent, int state);

        void onLoadmorePullStateChange(float percent, int state);
    }

    private static final int STATE_BELOW_TRIGGER = 1;
    private static final int STATE_OVER_TRIGGER = 2;
    private static final int STATE_STARTED = 3;

    private final View circle;
    private final float triggerDistance;
    private final int touchSlop;
    private SHSOnRefreshListener listener;
    private boolean refreshEnabled = true;
    private boolean loadmoreEnabled = true;
    private boolean loading;
    private float downY;
    private float pullStartY = Float.NaN;
    private int pullState;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    View target = target();
                    // Only a child that has actually scrolled and can go no further counts as the end.
                    if (target != null && target.canScrollVertically(-1) && !target.canScrollVertically(1)) {
                        startLoading();
                    }
                }
            };

    public SHSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SHSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The spinner view is the only child the parent class adds itself; the content comes after.
        circle = getChildAt(0);
        // The spinner follows the finger at half speed, so the finger travels twice its 64dp trigger.
        triggerDistance = 128 * getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefreshPulStateChange(1f, STATE_STARTED);
                    listener.onRefresh();
                }
            }
        });
    }

    public void setOnRefreshListener(SHSOnRefreshListener listener) {
        this.listener = listener;
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    public void finishLoadmore() {
        loading = false;
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnabled = enable;
        setEnabled(enable);
    }

    public void setLoadmoreEnable(boolean enable) {
        loadmoreEnabled = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullStartY = Float.NaN;
                pullState = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                if (refreshEnabled && !isRefreshing() && !canChildScrollUp()) {
                    if (Float.isNaN(pullStartY)) {
                        pullStartY = y;
                    }
                    float percent = (y - pullStartY) / triggerDistance;
                    if (percent > 0) {
                        reportPull(percent, percent >= 1f ? STATE_OVER_TRIGGER : STATE_BELOW_TRIGGER);
                    } else if (percent < 0) {
                        pullStartY = Float.NaN;
                    }
                } else {
                    pullStartY = Float.NaN;
                }
                View target = target();
                if (downY - y > touchSlop && target != null && !target.canScrollVertically(1)) {
                    startLoading();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pullStartY = Float.NaN;
                pullState = 0;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    private void reportPull(float percent, int state) {
        if (state != pullState) {
            pullState = state;
            if (listener != null) {
                listener.onRefreshPulStateChange(percent, state);
            }
        }
    }

    private void startLoading() {
        if (listener == null || !loadmoreEnabled || loading || isRefreshing()) {
            return;
        }
        loading = true;
        listener.onLoadmorePullStateChange(1f, STATE_STARTED);
        listener.onLoading();
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != circle) {
                return child;
            }
        }
        return null;
    }
}
