/*
 * Keeps a daily study-time counter per user in the studytimeCount table through StudyTimeDatabase,
 * with dates written as yyyy-MM-dd by getCurrentDate. saveStudyTime writes the user's single row
 * with today's date, and getStudyTime reads it back only while its date is still today.
 * updateStudyTime changes the time without touching the date, and clearStudyTime empties the table
 * for all users.
 */
package com.obdera.accmobile.player.cache;

import android.content.ContentValues;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 学习时长
 */
public class StudyTimeDao {
    public static int getStudyTime(String userId) {
        // Stays 0 when the user's row carries another date, such as one saved yesterday, or when
        // no row exists.
        int time = 0;
        String sql = "select studyTime from studytimeCount where userID = ? and studydate = ?";
        String[] args = {userId, getCurrentDate()};
        Cursor cursor = StudyTimeDatabase.getInstance().rawQuery(sql, args);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // Only the first matching row is read; the break ends the loop after it.
                time = cursor.getInt(0);
                break;
            }
        }
        cursor.close();
        return time;
    }

    /**
     * 清除学习时长
     */
    public static void clearStudyTime() {
        // Removes rows for every user, not only the current one.
        String sql = "delete from studytimeCount";
        String[] args = {};
        StudyTimeDatabase.getInstance().execSQL(sql, args);
    }

    public static void updateStudyTime(int studyTime, String userId) {
        // Matches on userID alone, so every row of the user gets the new time and keeps its
        // studydate.
        String sql = "update studytimeCount set studyTime = ? where userID = ?";
        String[] args = {studyTime + "", userId};
        StudyTimeDatabase.getInstance().execSQL(sql, args);
    }

    /**
     * 更新学习时长
     */
    public static void saveStudyTime(String userId, int studyTime) {
        // The key is userID only, so an existing row is overwritten with today's date: a row from
        // yesterday holding 30 becomes today with 45 after saveStudyTime(user, 45). A row is
        // inserted only when the user has none.
        String whereClause = "userID = ?";
        String[] whereArgs = {userId};
        ContentValues values = new ContentValues();
        values.put("userID", userId);
        values.put("studydate", getCurrentDate());
        values.put("studyTime", studyTime);
        values.put("videoID", "");
        values.put("studyendtime", "");
        values.put("syncTask", "unsync");
        int result = StudyTimeDatabase.getInstance().update("studytimeCount", values, whereClause, whereArgs);
        if (result <= 0) {
            StudyTimeDatabase.getInstance().insert("studytimeCount", null, values);
        }
    }

    /**
     * 获取当前日期
     */
    public static String getCurrentDate() {
        Date date = new Date(System.currentTimeMillis());
        // This pattern must match the studydate values stored, or the equality in getStudyTime
        // never matches.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * 获取昨天的日期
     */
    public static String getYesterdayDate() {
        final Calendar c = Calendar.getInstance();
        // Calendar.add rolls back across month and year ends, so on the first of a month this
        // gives the last day of the previous month.
        c.add(Calendar.DAY_OF_MONTH, -1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(c.getTime());
    }
}
