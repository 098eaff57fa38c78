package com.obdera.accmobile.course.cache;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * The home page's cache: the last JSON answer of each display block, by its id (table
 * home_cache). Reads give "" when nothing is stored.
 */
public class CourseDataHelper {

    public static void saveData(String disId, String json) {
        if (disId == null || json == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("signID", disId);
        values.put("json", json);
        if (CourseDbManager.getInstance().update("home_cache", values, "signID = ?", new String[]{disId}) <= 0) {
            CourseDbManager.getInstance().insert("home_cache", null, values);
        }
    }

    public static void saveFreeVideoData(String disId, String json) {
        saveData(disId, json);
    }

    public static String getCacheData(String disId) {
        if (disId == null) {
            return "";
        }
        Cursor c = CourseDbManager.getInstance().rawQuery("select json from home_cache where signID = ?",
                new String[]{disId});
        String json = c.moveToFirst() ? c.getString(0) : "";
        c.close();
        return json == null ? "" : json;
    }

    public static String getCachedData(String disId) {
        return getCacheData(disId);
    }

    public static String readCache(String disId) {
        return getCacheData(disId);
    }

    public static String getCachedJson(String disId) {
        return getCacheData(disId);
    }

    public static String getColumns(String displayId) {
        return getCacheData(displayId);
    }
}
