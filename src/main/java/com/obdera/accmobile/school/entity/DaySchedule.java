/*
 * Groups the schedule entries of one day, taken from the nested entity type in MonthSchedule,
 * together with that day's weekday label and date string. Both labels are stored as given, without
 * parsing.
 */
package com.obdera.accmobile.school.entity;

import com.obdera.accmobile.school.entity.gson.MonthSchedule;

import java.util.List;

public class DaySchedule {
    private String weekday;
    private String date;
    private List<MonthSchedule.StudentScheduleListEntity> schedules;

    public List<MonthSchedule.StudentScheduleListEntity> getSchedules() {
        return schedules;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public void setSchedules(List<MonthSchedule.StudentScheduleListEntity> schedules) {
        this.schedules = schedules;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
