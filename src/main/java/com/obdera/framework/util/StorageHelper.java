package com.obdera.framework.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 列出可用的存储根目录（内置与外置存储卡）
 */
public class StorageHelper {
    private static StorageHelper instance;
    private final Context context;

    private StorageHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized StorageHelper getInstance(Context context) {
        if (instance == null) {
            instance = new StorageHelper(context);
        }
        return instance;
    }

    /** 已挂载存储的根目录 */
    public String[] getStoragePaths() {
        List<String> paths = new ArrayList<String>();
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
                    continue;
                }
                String p = dir.getAbsolutePath();
                int i = p.indexOf("/Android/data/");
                paths.add(i > 0 ? p.substring(0, i) : p);
            }
        }
        return paths.toArray(new String[paths.size()]);
    }

    /** 能否在 path 处创建目录（创建后即删除） */
    public static boolean isWritable(String path) {
        File file = new File(path);
        if (file.exists()) {
            return file.canWrite();
        }
        boolean ok = file.mkdirs();
        if (ok) {
            file.delete();
        }
        return ok;
    }
}
