/*
 * Lays its children one view-height apart down a vertical strip and scrolls itself between them,
 * either following a drag or animating with a Scroller. Touches stay with the shown child until
 * onInterceptTouchEvent sees a push past the touch slop that the child cannot scroll itself. From
 * then on, onTouchEvent moves the strip with the finger. On release, showPage picks the page and
 * starts the animation that computeScroll plays frame by frame. The field page is shared by all of
 * these and is set when an animation starts, not when it ends.
 */
package com.seltanor.kuaqu.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two pages stacked vertically, each as tall as this view (the goods page and its detail page).
 * Pushing up past the bottom of the first page shows the second, pulling down past the top of the
 * second shows the first again; goTop and goBottom switch pages from code.
 */
public class SlideVertical extends ViewGroup {

    /**
     * Called only when a released drag changes the page; goTop and goBottom do not call it.
     */
    public interface OnShowNextPageListener {
        void onShowNextPage();

        void onShowPrePage();
    }

    public interface OnGoTopListener {
        void goTop();
    }

    public interface OnGoBottomListener {
        void goBottom();
    }

    /**
     * Drives the 300 ms settle animations; onLayout leaves the scroll position alone while one
     * runs.
     */
    private final Scroller scroller;
    private final int touchSlop;
    private OnShowNextPageListener listener;
    /**
     * Index of the page shown or being animated to, 0 at first; showPage sets it.
     */
    private int page;
    /**
     * Y of the gesture's ACTION_DOWN as onInterceptTouchEvent saw it; onTouchEvent measures the
     * drag from here.
     */
    private float downY;
    private boolean dragging;

    public SlideVertical(Context context) {
        this(context, null);
    }

    public SlideVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnShowNextPageListener(OnShowNextPageListener listener) {
        this.listener = listener;
    }

    /**
     * The callback runs as soon as the animation starts, not when it ends.
     */
    public void goTop(OnGoTopListener l) {
        showPage(0);
        if (l != null) {
            l.goTop();
        }
    }

    public void goBottom(OnGoBottomListener l) {
        showPage(1);
        if (l != null) {
            l.goBottom();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes are taken from the specs whatever their mode, so every child is measured exactly
        // as large as this view.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With a height of 1000, child 0 spans 0 to 1000 and child 1 spans 1000 to 2000.
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        // Puts the scroll back on the shown page after a relayout, for example a new height. This
        // is skipped mid-animation so a running settle is not cut short.
        if (scroller.isFinished()) {
            scrollTo(0, page * height);
        }
    }

    /**
     * Scrollable while the shown page scrolls, or another page lies that way; the pull-to-refresh
     * around it asks before it refreshes.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        // A page index past the children means there is nothing to scroll.
        if (getChildCount() <= page) {
            return false;
        }
        // A negative direction asks about moving up. On page 0 of two children, down is always
        // possible, and up only if child 0 can scroll up itself.
        return (direction < 0 ? page > 0 : page < getChildCount() - 1)
                || getChildAt(page).canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Each gesture starts with no drag taken over.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && getChildCount() > page) {
            float dy = ev.getY() - downY;
            View child = getChildAt(page);
            // Page 0 is taken over only on an upward push (dy below -touchSlop) once child 0
            // cannot scroll further down, and page 1 only on a downward push once child 1 is at
            // its top. With a slop of 8, dy -10 on page 0 with its child at the end gives true.
            dragging = (page == 0 && dy < -touchSlop && !child.canScrollVertically(1))
                    || (page == 1 && dy > touchSlop && !child.canScrollVertically(-1));
        }
        // Returning true hands the rest of the gesture to onTouchEvent; false leaves it with the
        // child.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The strip follows the finger, clamped to 0 and one height. With a height of
                // 1000, page 0 and dy -300 give scrollY 300; page 1 and dy 200 give 800.
                scrollTo(0, (int) Math.max(0, Math.min(getHeight(), page * getHeight() - dy)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int before = page;
                // A drag longer than a fifth of the height switches page by its direction;
                // otherwise the strip snaps back. With a height of 1000, dy -250 picks page 1 and
                // dy 150 stays.
                if (Math.abs(dy) > getHeight() / 5f) {
                    showPage(dy < 0 ? 1 : 0);
                } else {
                    showPage(page);
                }
                // Reports only real changes, so a snap-back is silent.
                if (listener != null && page != before) {
                    if (page == 1) {
                        listener.onShowNextPage();
                    } else {
                        listener.onShowPrePage();
                    }
                }
                break;
        }
        return true;
    }

    private void showPage(int index) {
        page = index;
        // Animates from the current offset to the page's top. Going from scrollY 300 to page 1
        // with a height of 1000 scrolls by 700.
        scroller.startScroll(0, getScrollY(), 0, index * getHeight() - getScrollY(), 300);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame applies the scroller's position and asks for another frame until the scroller
        // is finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }
}
