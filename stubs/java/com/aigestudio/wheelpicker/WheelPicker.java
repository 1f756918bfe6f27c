/* Stand-in for the WheelPicker library: a small working replacement with only the members this app calls. */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel showing a list of items (drawn with String.valueOf); drag or fling it, and the
 * item that settles in the middle is the selected one. Tapping an item scrolls it to the middle.
 */
public class WheelPicker extends View {

    /**
     * Fixed at five rows in this stub, while the library's WheelPicker lets the visible item count
     * be set.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;
    private VelocityTracker tracker;
    private List<?> data = new ArrayList<>();
    private int itemTextColor = Color.GRAY;
    private int selectedItemTextColor = Color.BLACK;
    private int itemSpace;
    private boolean curved;
    private int selected;
    /** Scroll position in pixels: item i is in the middle when offset == i * itemHeight(). */
    private int offset;
    private float lastY;
    private float downY;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        // Here the AttributeSet reaches only View, and the text size is fixed at 16sp. Wheel
        // attributes written in layout XML are not read, unlike the library, which reads its own
        // styled attributes such as text size, colours and data.
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        itemSpace = (int) (12 * getResources().getDisplayMetrics().density);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFling = config.getScaledMinimumFlingVelocity();
        maxFling = config.getScaledMaximumFlingVelocity();
    }

    public void setData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        scroller.forceFinished(true);
        select(Math.max(0, Math.min(selected, this.data.size() - 1)));
        requestLayout();
        invalidate();
    }

    /** Curved draws the items away from the middle smaller and fainter, like a drum. */
    public void setCurved(boolean curved) {
        this.curved = curved;
        invalidate();
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    public void setItemSpace(int space) {
        itemSpace = space;
        scroller.forceFinished(true);
        select(selected);
        requestLayout();
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selected;
    }

    private int itemHeight() {
        return Math.max(1, (int) paint.getFontSpacing() + itemSpace);
    }

    private int maxOffset() {
        return Math.max(0, (data.size() - 1) * itemHeight());
    }

    private void select(int position) {
        selected = position;
        offset = position * itemHeight();
    }

    private void setOffset(int value) {
        offset = Math.max(0, Math.min(maxOffset(), value));
        selected = data.isEmpty() ? 0 : Math.round(offset / (float) itemHeight());
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (Object item : data) {
            textWidth = Math.max(textWidth, paint.measureText(String.valueOf(item)));
        }
        int width = (int) textWidth + 2 * itemSpace + getPaddingLeft() + getPaddingRight();
        int height = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = itemHeight();
        float centerX = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        float centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
        float half = Math.max(1f, centerY - getPaddingTop());
        int middle = offset / h;
        int first = Math.max(0, middle - VISIBLE_ITEMS / 2 - 1);
        int last = Math.min(data.size() - 1, middle + VISIBLE_ITEMS / 2 + 1);
        for (int i = first; i <= last; i++) {
            float dy = i * h - offset;
            float y = centerY + dy;
            float distance = Math.min(1f, Math.abs(dy) / half);
            paint.setColor(Math.abs(dy) < h / 2f ? selectedItemTextColor : itemTextColor);
            canvas.save();
            if (curved) {
                float scale = (float) Math.cos(distance * Math.PI / 2 * 0.9);
                canvas.scale(1f, scale, centerX, y);
                paint.setAlpha((int) (Color.alpha(paint.getColor()) * (0.4f + 0.6f * scale)));
            }
            float baseline = y - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(String.valueOf(data.get(i)), centerX, baseline, paint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                downY = lastY;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                setOffset(offset + (int) (lastY - event.getY()));
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int h = itemHeight();
                tracker.computeCurrentVelocity(1000, maxFling);
                float velocity = tracker.getYVelocity();
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(event.getY() - downY) < touchSlop) {
                    // A tap: bring the tapped item to the middle.
                    float centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
                    int target = Math.round((offset + event.getY() - centerY) / h) * h;
                    target = Math.max(0, Math.min(maxOffset(), target));
                    scroller.startScroll(0, offset, 0, target - offset, 200);
                } else if (Math.abs(velocity) > minFling) {
                    scroller.fling(0, offset, 0, (int) -velocity, 0, 0, 0, maxOffset());
                    scroller.setFinalY(Math.round(scroller.getFinalY() / (float) h) * h);
                } else {
                    int target = Math.round(offset / (float) h) * h;
                    scroller.startScroll(0, offset, 0, target - offset, 200);
                }
                tracker.recycle();
                tracker = null;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            setOffset(scroller.getCurrY());
        }
    }
}
