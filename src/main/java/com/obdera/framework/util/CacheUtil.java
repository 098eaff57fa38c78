package com.obdera.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.framework.BaseVolleyApplication;

import java.io.File;

/**
 * 接口数据的缓存标记（按 key 记录更新时刻）与应用缓存目录的清理
 */
public class CacheUtil {
    private static final String PREFS = "framework_cache_flags";
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static Context context() {
        return appContext != null ? appContext : BaseVolleyApplication.appContext;
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** 记下 key 对应数据此刻已更新 */
    public static void markUpdated(String key) {
        prefs().edit().putLong(key, System.currentTimeMillis()).apply();
    }

    public static void saveCacheFlag(String key) {
        markUpdated(key);
    }

    public static void clearCacheFlag(String key) {
        prefs().edit().remove(key).apply();
    }

    public static void clear(String key) {
        clearCacheFlag(key);
    }

    /** 没有标记，或标记早于 days 天前（days 为 0 时不过期）即为过期 */
    public static boolean isExpired(int days, String key) {
        long time = prefs().getLong(key, -1);
        return time < 0 || (days > 0 && System.currentTimeMillis() - time > days * DAY);
    }

    public static boolean isCacheExpired(int days, String key) {
        return isExpired(days, key);
    }

    public static boolean isCached(int days, String key) {
        return !isExpired(days, key);
    }

    /** 删除应用缓存目录中的文件 */
    public static void clear(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    public static void clear() {
        Context context = context();
        if (context != null) {
            clear(context);
        }
    }

    /** 清除全部缓存标记 */
    public static void clearAll() {
        prefs().edit().clear().apply();
    }

    private static void deleteChildren(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteChildren(file);
                file.delete();
            }
        }
    }
}
