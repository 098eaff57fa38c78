package com.obdera.accmobile.jijiao.service;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.jijiao.bean.LessonItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Play positions (play_progress) and the study time records the player writes (study_record),
 * which are uploaded to the server and then marked as uploaded.
 */
public class PlayProgressService {

    private static final String PROGRESS_WHERE = "videoId = ? and cwId = ? and uid = ?";

    /** Per user, the highest study_record _id included in the last history cursor. */
    private static final Map<String, Long> historyLimits = new ConcurrentHashMap<>();

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public static int getProgress(String videoId, String cwId, String uid) {
        Cursor cursor = AppDatabase.getInstance().rawQuery("select position from play_progress where " + PROGRESS_WHERE,
                new String[]{videoId, cwId, uid});
        int position = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return position;
    }

    public static boolean hasProgress(String videoId, String cwId, String uid) {
        Cursor cursor = AppDatabase.getInstance().rawQuery("select _id from play_progress where " + PROGRESS_WHERE,
                new String[]{videoId, cwId, uid});
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    public static void insertProgress(String videoId, String cwId, int position, String uid) {
        ContentValues values = new ContentValues();
        values.put("videoId", videoId);
        values.put("cwId", cwId);
        values.put("uid", uid);
        values.put("position", position);
        values.put("updateTime", now());
        AppDatabase.getInstance().insert("play_progress", null, values);
    }

    public static void updateProgress(String videoId, String cwId, int position, String uid) {
        AppDatabase.getInstance().execSQL("update play_progress set position = ?, updateTime = ? where " + PROGRESS_WHERE,
                new Object[]{position, now(), videoId, cwId, uid});
    }

    /**
     * Records a stretch of study of the video: seconds watched, ending now. The course ware's
     * subject, name and the video's chapter and name come from the course tables. The tokens
     * identify the play session and are not stored.
     */
    public static void saveRecord(String videoId, String cwId, int seconds, String uid, String token, String sessionToken) {
        if (seconds <= 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("cwId", cwId);
        values.put("videoId", videoId);
        values.put("studyLength", seconds);
        values.put("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() - seconds * 1000L)));
        values.put("endTime", now());
        Cursor cware = AppDatabase.getInstance().rawQuery(
                "select studyID, cwareId, cwareName from CWARE where cwId = ?", new String[]{cwId});
        if (cware.moveToFirst()) {
            values.put("studyId", cware.getString(0));
            values.put("cwareId", cware.getString(1));
            values.put("cwareName", cware.getString(2));
        }
        cware.close();
        Cursor video = AppDatabase.getInstance().rawQuery(
                "select chapterid, name from course_video where cwId = ? and vid = ?", new String[]{cwId, videoId});
        if (video.moveToFirst()) {
            values.put("chapterId", video.getString(0));
            values.put("videoName", video.getString(1));
        }
        video.close();
        AppDatabase.getInstance().insert("study_record", null, values);
    }

    /** Adds the seconds to the video's study length in the course tables. */
    public static void saveStudyRecord(String videoId, String cwId, int seconds, String uid, String token) {
        AppDatabase.getInstance().execSQL(
                "update course_video set studylength = studylength + ? where cwId = ? and vid = ?",
                new Object[]{seconds, cwId, videoId});
    }

    public static boolean hasHistory(String uid) {
        return hasUnuploadedRecords(uid);
    }

    public static boolean hasUnuploadedRecords(String uid) {
        Cursor cursor = AppDatabase.getInstance().rawQuery(
                "select _id from study_record where uid = ? and uploaded = 0", new String[]{uid});
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    /** The records not yet uploaded: cwId, cwareId, videoId, studyLength, startTime, endTime. */
    public static Cursor getHistoryCursor(String uid) {
        Cursor max = AppDatabase.getInstance().rawQuery(
                "select max(_id) from study_record where uid = ?", new String[]{uid});
        long limit = max.moveToFirst() ? max.getLong(0) : 0;
        max.close();
        historyLimits.put(uid, limit);
        return AppDatabase.getInstance().rawQuery(
                "select cwId, cwareId, videoId, studyLength, startTime, endTime from study_record"
                        + " where uid = ? and uploaded = 0 and _id <= ?", new String[]{uid, String.valueOf(limit)});
    }

    public static void markHistoryUploaded(String uid) {
        Long limit = historyLimits.get(uid);
        AppDatabase.getInstance().execSQL("update study_record set uploaded = 1 where uid = ? and _id <= ?",
                new Object[]{uid, limit != null ? limit : Long.MAX_VALUE});
    }

    /** Whether the user has study records on this device, which are then synced and counted. */
    public static boolean isSyncUser(String uid) {
        Cursor cursor = AppDatabase.getInstance().rawQuery("select _id from study_record where uid = ?", new String[]{uid});
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    /** Minutes the user studied the subject on this device. */
    public static String getStudyTimeLength(String uid, String studyId) {
        Cursor cursor = AppDatabase.getInstance().rawQuery(
                "select sum(studyLength) from study_record where uid = ? and studyId = ?", new String[]{uid, studyId});
        int seconds = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return String.valueOf(seconds / 60);
    }

    /** The last video the user studied in the subject, or null. */
    public static LessonItem getLatestRecord(String uid, String studyId) {
        Cursor cursor = AppDatabase.getInstance().rawQuery(
                "select s.cwId, s.cwareId, s.cwareName, s.videoId, s.chapterId, s.videoName, c.cwareUrl"
                        + " from study_record s left join CWARE c on s.cwId = c.cwId and c.uid = s.uid"
                        + " where s.uid = ? and s.studyId = ? order by s._id desc limit 1",
                new String[]{uid, studyId});
        LessonItem item = null;
        if (cursor.moveToFirst()) {
            item = new LessonItem();
            item.setCwId(cursor.getString(0));
            item.setCwareId(cursor.getString(1));
            item.setCwareName(cursor.getString(2));
            item.setVideoId(cursor.getString(3));
            item.setVideoChapterId(cursor.getString(4));
            item.setVideoName(cursor.getString(5));
            item.setCwareUrl(cursor.getString(6));
        }
        cursor.close();
        return item;
    }
}
