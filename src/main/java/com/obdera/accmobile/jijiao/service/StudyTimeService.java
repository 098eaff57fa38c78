package com.obdera.accmobile.jijiao.service;

import android.database.Cursor;

/**
 * Study time of a course ware that has not been uploaded yet.
 */
public class StudyTimeService {

    private static int unsyncedSeconds(String uid, String cwId) {
        Cursor cursor = AppDatabase.getInstance().rawQuery(
                "select sum(studyLength) from study_record where uid = ? and cwId = ? and uploaded = 0",
                new String[]{uid, cwId});
        int seconds = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return seconds;
    }

    public static boolean hasUnsyncedTime(String uid, String cwId) {
        return unsyncedSeconds(uid, cwId) > 0;
    }

    public static int getUnsyncedMinutes(String uid, String cwId) {
        return unsyncedSeconds(uid, cwId) / 60;
    }
}
