package com.seltanor.kuaqu.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Dates a number of days away from today.
 */
public class DistanceDay {

    /** Today moved by distanceDay days: getOldDate(-7) is the date a week ago. */
    public static Date getOldDate(int distanceDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, distanceDay);
        return calendar.getTime();
    }
}
