/*
 * Small replacement for the picker library's DatePicker (year-month-day mode only): a plain
 * AlertDialog around android.widget.DatePicker limited to the given range. OK calls the listener
 * with the year as 4 digits and month and day zero-padded to 2 digits ("2020", "03", "07").
 * A selected date outside the range is moved to the nearest end of the range.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker {

    public static final int YEAR_MONTH_DAY = 0;

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    private int[] start = {1900, 1, 1};
    private int[] end = {2100, 12, 31};
    private int[] selected;
    private OnYearMonthDayPickListener listener;

    public DatePicker(Activity activity, int mode) {
        this.activity = activity;
    }

    public void setRangeStart(int year, int month, int day) {
        start = new int[] {year, month, day};
    }

    public void setRangeEnd(int year, int month, int day) {
        end = new int[] {year, month, day};
    }

    /** month is 1-based. */
    public void setSelectedItem(int year, int month, int day) {
        selected = new int[] {year, month, day};
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final android.widget.DatePicker view = new android.widget.DatePicker(activity);
        long min = millis(start, false);
        long max = millis(end, true);
        view.setMinDate(min);
        view.setMaxDate(max);
        long sel = selected == null ? System.currentTimeMillis() : millis(selected, false);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Math.max(min, Math.min(max, sel)));
        view.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);

        new AlertDialog.Builder(activity)
                .setView(view)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        view.clearFocus();
                        if (listener != null) {
                            listener.onDatePicked(
                                    String.format(Locale.US, "%04d", view.getYear()),
                                    String.format(Locale.US, "%02d", view.getMonth() + 1),
                                    String.format(Locale.US, "%02d", view.getDayOfMonth()));
                        }
                    }
                })
                .show();
    }

    private static long millis(int[] ymd, boolean endOfDay) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(ymd[0], ymd[1] - 1, ymd[2]);
        if (endOfDay) {
            c.set(Calendar.HOUR_OF_DAY, 23);
            c.set(Calendar.MINUTE, 59);
        }
        return c.getTimeInMillis();
    }
}
