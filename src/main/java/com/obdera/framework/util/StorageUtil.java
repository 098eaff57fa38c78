package com.obdera.framework.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.obdera.framework.BaseVolleyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 外部存储状态与剩余空间
 */
public class StorageUtil {

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdcardAvailable() {
        return isSdCardAvailable();
    }

    public static boolean isExternalStorageAvailable() {
        return isSdCardAvailable();
    }

    public static boolean hasSdCard() {
        return isSdCardAvailable();
    }

    /** path 所在存储的剩余空间不少于 sizeMb 兆 */
    public static boolean hasEnoughSpace(String path, long sizeMb) {
        File dir = path == null ? null : new File(path);
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        if (dir == null) {
            return false;
        }
        try {
            return new StatFs(dir.getPath()).getAvailableBytes() >= sizeMb * 1024 * 1024;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public static boolean isAvailable(String path, long sizeMb) {
        return hasEnoughSpace(path, sizeMb);
    }

    /** 各外部存储的根目录（主存储在前） */
    public static String[] getExternalStoragePaths() {
        List<String> paths = new ArrayList<String>();
        if (isSdCardAvailable()) {
            paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        Context context = BaseVolleyApplication.appContext;
        if (context != null) {
            File[] dirs = context.getExternalFilesDirs(null);
            if (dirs != null) {
                for (File dir : dirs) {
                    if (dir == null) {
                        continue;
                    }
                    String p = dir.getAbsolutePath();
                    int i = p.indexOf("/Android/data/");
                    String root = i > 0 ? p.substring(0, i) : p;
                    if (!paths.contains(root)) {
                        paths.add(root);
                    }
                }
            }
        }
        return paths.toArray(new String[paths.size()]);
    }
}
