package com.obdera.accmobile.daytest.calendar;

import java.util.Calendar;
import java.util.Date;

/**
 * A day of the calendar.
 */
public class CalendarDay {

    private final int year;
    private final int month;
    private final int day;

    /** month counts from 0, as in Calendar. */
    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }
}
