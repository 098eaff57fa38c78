package com.obdera.accmobile.daytest;

import java.io.Serializable;

/**
 * One day of the practice calendar: the date (yyyy-MM-dd) and whether it was practised ("1").
 */
public class CalendarInfo implements Serializable {

    private String date;
    private String status;

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }
}
