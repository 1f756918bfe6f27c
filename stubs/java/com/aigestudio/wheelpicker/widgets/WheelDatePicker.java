/* Stand-in for the WheelPicker library's WheelDatePicker: a small working replacement with only the members this app calls. */
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Three platform NumberPicker wheels side by side (year, month 1-12, day). The day wheel follows
 * the length of the chosen month. Each change made by the user reports the whole date through
 * OnDateSelectedListener; the setSelected* methods move the wheels without reporting.
 */
public class WheelDatePicker extends LinearLayout {

    /** Called when the user changes the year, month or day. */
    public interface OnDateSelectedListener {
        void onDateSelected(WheelDatePicker picker, Date date);
    }

    private static final int YEAR_START = 1900;
    private static final int YEAR_END = 2100;

    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private OnDateSelectedListener listener;

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        NumberPicker.OnValueChangeListener changed = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
                if (listener != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.clear();
                    calendar.set(year.getValue(), month.getValue() - 1, day.getValue());
                    listener.onDateSelected(WheelDatePicker.this, calendar.getTime());
                }
            }
        };
        year = wheel(context, YEAR_START, YEAR_END, changed);
        year.setWrapSelectorWheel(false);
        month = wheel(context, 1, 12, changed);
        day = wheel(context, 1, 31, changed);
        Calendar now = Calendar.getInstance();
        year.setValue(now.get(Calendar.YEAR));
        month.setValue(now.get(Calendar.MONTH) + 1);
        updateDays();
        day.setValue(now.get(Calendar.DAY_OF_MONTH));
    }

    private NumberPicker wheel(Context context, int min, int max, NumberPicker.OnValueChangeListener l) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(l);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** Accepted for compatibility; the platform wheels always draw their own look. */
    public void setCurved(boolean curved) {
    }

    public void setSelectedYear(int value) {
        year.setValue(value);
        updateDays();
    }

    /** Month is 1-12. */
    public void setSelectedMonth(int value) {
        month.setValue(value);
        updateDays();
    }

    public void setSelectedDay(int value) {
        day.setValue(value);
    }

    /** The last year the year wheel offers. */
    public void setYearEnd(int end) {
        year.setMinValue(Math.min(year.getMinValue(), end));
        year.setMaxValue(end);
        year.setWrapSelectorWheel(false);
        updateDays();
    }

    public int getCurrentYear() {
        return year.getValue();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }
}
