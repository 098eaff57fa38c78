package com.obdera.framework.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工具：统一的标签输出，同时追加到外部存储根目录下的"包名.txt"（设置里上传的日志文件），
 * 可通过 {@link #setEnabled(boolean)} 关闭
 */
public class Logger {
    private static final String DEFAULT_TAG = "obdera";
    private static boolean enabled = true;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void log(Object msg) {
        log(DEFAULT_TAG, msg);
    }

    public static void log(String tag, Object msg) {
        print(Log.INFO, tag, msg);
    }

    public static void verbose(String tag, Object msg) {
        print(Log.VERBOSE, tag, msg);
    }

    public static void debug(String tag, Object msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void info(String tag, Object msg) {
        print(Log.INFO, tag, msg);
    }

    public static void warn(String tag, Object msg) {
        print(Log.WARN, tag, msg);
    }

    public static void error(String tag, Object msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void d(String tag, Object msg) {
        debug(tag, msg);
    }

    public static void i(String tag, Object msg) {
        info(tag, msg);
    }

    public static void e(String tag, Object msg) {
        error(tag, msg);
    }

    private static void print(int priority, String tag, Object msg) {
        if (enabled) {
            Log.println(priority, tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
            write(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
        }
    }

    private static synchronized void write(String tag, String msg) {
        Context context = BaseVolleyApplication.appContext;
        if (context == null || !StorageUtil.isExternalStorageAvailable()) {
            return;
        }
        File file = new File(Environment.getExternalStorageDirectory(), context.getPackageName() + ".txt");
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()) + " " + tag + ": " + msg + "\n";
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write(line.getBytes("UTF-8"));
        } catch (IOException e) {
            Log.w(DEFAULT_TAG, "写入日志文件失败: " + e);
        }
    }
}
