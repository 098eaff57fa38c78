package com.obdera.accmobile.jijiao.download;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.jijiao.service.AppDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * The course_download table: one row per video put in the download queue, with its quality
 * (mediatype), save folder, downloaded and total size and whether it is complete (isDownload 1).
 */
public class DownloadHelper {

    private static final String WHERE = "cwId = ? and videoid = ?";

    /** Adds the video to the table, or moves an existing row to the given folder and quality. */
    public static void saveDownloadRecord(String cwId, String cwareId, String videoId, int mediaType, String uid, String path) {
        ContentValues values = new ContentValues();
        values.put("cwId", cwId);
        values.put("cwareId", cwareId);
        values.put("videoid", videoId);
        values.put("mediatype", mediaType);
        values.put("uid", uid);
        values.put("savedir", path);
        if (AppDatabase.getInstance().update("course_download", values, WHERE, new String[]{cwId, videoId}) <= 0) {
            AppDatabase.getInstance().insert("course_download", null, values);
        }
    }

    public static void insert(String cwId, String cwareId, String videoId, int mediaType, String uid, String path) {
        saveDownloadRecord(cwId, cwareId, videoId, mediaType, uid, path);
    }

    /** Moves the video's download to another folder. */
    public static void saveDownloadRecord(String cwId, String videoId, String uid, String path) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("savedir", path);
        AppDatabase.getInstance().update("course_download", values, WHERE, new String[]{cwId, videoId});
    }

    public static void updatePath(String cwId, String videoId, String uid, String path) {
        saveDownloadRecord(cwId, videoId, uid, path);
    }

    public static boolean exists(String cwId, String videoId) {
        Cursor cursor = AppDatabase.getInstance().rawQuery("select _id from course_download where " + WHERE,
                new String[]{cwId, videoId});
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    public static boolean hasDownloadRecord(String cwId, String videoId) {
        return exists(cwId, videoId);
    }

    public static void delete(String cwId, String videoId) {
        AppDatabase.getInstance().execSQL("delete from course_download where " + WHERE, new Object[]{cwId, videoId});
    }

    public static void removeDownloadRecord(String cwId, String videoId) {
        delete(cwId, videoId);
    }

    /** mediatype, isDownload, downloadsize and size of the video's row; null when it has none. */
    public static Map<String, Object> getDownloadInfo(String cwId, String videoId) {
        Cursor cursor = AppDatabase.getInstance().rawQuery(
                "select mediatype, isDownload, downloadsize, size from course_download where " + WHERE,
                new String[]{cwId, videoId});
        Map<String, Object> info = null;
        if (cursor.moveToFirst()) {
            info = new HashMap<>();
            info.put("mediatype", cursor.getInt(0));
            info.put("isDownload", cursor.getInt(1));
            info.put("downloadsize", cursor.getInt(2));
            info.put("size", cursor.getInt(3));
        }
        cursor.close();
        return info;
    }

    public static Map<String, Object> queryDownload(String cwId, String videoId) {
        return getDownloadInfo(cwId, videoId);
    }

    public static String getDownloadPath(String cwId, String videoId) {
        Cursor cursor = AppDatabase.getInstance().rawQuery("select savedir from course_download where " + WHERE,
                new String[]{cwId, videoId});
        String path = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return path;
    }

    public static String getPath(String cwId, String videoId) {
        return getDownloadPath(cwId, videoId);
    }

    /** The quality of a finished download of the video, which the player then plays; -1 if none. */
    public static int getDownloadState(String cwId, String videoId) {
        Map<String, Object> info = getDownloadInfo(cwId, videoId);
        if (info == null || ((Integer) info.get("isDownload")) != 1) {
            return -1;
        }
        return (Integer) info.get("mediatype");
    }

    public static int getDownloadedCount(String cwId) {
        Cursor cursor = AppDatabase.getInstance().rawQuery(
                "select count(*) from course_download where cwId = ? and isDownload = 1", new String[]{cwId});
        int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return count;
    }

    public static boolean hasDownloads(String cwId) {
        Cursor cursor = AppDatabase.getInstance().rawQuery(
                "select _id from course_download where cwId = ? and isDownload = 1 and savedir is not null",
                new String[]{cwId});
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }
}
