package com.obdera.accmobile.school.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.obdera.accmobile.school.entity.DaySchedule;
import com.obdera.accmobile.school.entity.gson.MonthSchedule;
import com.obdera.framework.BaseVolleyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 月课表的本地存储：按月（月初日期 yyyyMMdd）保存服务器回复，取出时按上课日期分成每天一组，
 * 日期升序。weekday 为星期几的数字，星期一为 "1"，星期日为 "7"。
 */
public class ScheduleRepository {
    private static final String PREFS = "school_schedule";

    private static SharedPreferences prefs() {
        return BaseVolleyApplication.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void save(String month, String body) {
        if (month != null && body != null) {
            prefs().edit().putString(month, body).apply();
        }
    }

    public static List<DaySchedule> getSchedules(String month) {
        List<DaySchedule> days = new ArrayList<>();
        String body = month == null ? null : prefs().getString(month, null);
        if (body == null) {
            return days;
        }
        MonthSchedule schedule;
        try {
            schedule = new Gson().fromJson(body, MonthSchedule.class);
        } catch (RuntimeException e) {
            return days;
        }
        if (schedule == null || schedule.getStudentScheduleList() == null) {
            return days;
        }
        Map<String, List<MonthSchedule.StudentScheduleListEntity>> byDate = new TreeMap<>();
        for (MonthSchedule.StudentScheduleListEntity item : schedule.getStudentScheduleList()) {
            String date = item.getClassDate() == null ? "" : item.getClassDate();
            List<MonthSchedule.StudentScheduleListEntity> list = byDate.get(date);
            if (list == null) {
                list = new ArrayList<>();
                byDate.put(date, list);
            }
            list.add(item);
        }
        for (Map.Entry<String, List<MonthSchedule.StudentScheduleListEntity>> e : byDate.entrySet()) {
            DaySchedule day = new DaySchedule();
            day.setDate(e.getKey());
            day.setWeekday(weekday(e.getKey()));
            day.setSchedules(e.getValue());
            days.add(day);
        }
        return days;
    }

    private static String weekday(String date) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
            int day = c.get(Calendar.DAY_OF_WEEK) - 1;
            return String.valueOf(day == 0 ? 7 : day);
        } catch (ParseException e) {
            return null;
        }
    }
}
