/*
 * Caches the names of the home screen's bottom menu entries in home_bottom_menu, keyed by sort
 * position. saveMenu updates or inserts by sort, clearMenus empties the table, and getMenuName
 * reads a name back.
 */
package com.obdera.accmobile.course.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.home.entity.BottomTabEntry;

public class HomeMenuCache {
    /**
     * 获取底部menu，无缓存时返回 "nocache"
     */
    public static String getMenuName(int sort) {
        Cursor cursor = null;
        // sort is an int, so concatenating it puts only a number into the SQL.
        String sql = "select name from home_bottom_menu where sort = " + sort;
        String noCache = "nocache";
        String menu = "";
        try {
            cursor = CourseDbManager.getInstance().query(sql, null);
            // A missing row gives "nocache", while a failed query leaves the empty string, so
            // callers can tell the two apart.
            menu = cursor.moveToNext() ? cursor.getString(0) : noCache;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return menu;
    }

    public static void clearMenus() {
        CourseDbManager.getInstance().execSQL("delete from home_bottom_menu");
    }

    /**
     * 缓存menu
     */
    public static void saveMenu(BottomTabEntry entry) {
        String where = "sort = ?";
        String[] params = new String[]{entry.getSort() + ""};
        ContentValues values = new ContentValues();
        values.put("sort", entry.getSort());
        values.put("name", entry.getName());
        long result = CourseDbManager.getInstance().update("home_bottom_menu", values, where, params);
        // Saving sort 2 twice keeps one row carrying the later name, since the second update
        // matches the first row.
        if (result <= 0) {
            CourseDbManager.getInstance().insert("home_bottom_menu", null, values);
        }
    }
}
