package com.obdera.classroom.cwarepackage.util;

import android.content.Context;
import android.os.Environment;

import com.obdera.classroom.cwarepackage.CwareManager;
import com.obdera.classroom.cwarepackage.CwareVideo;
import com.obdera.framework.util.ConfigManager;

import java.io.File;

/**
 * Where courseware files live: the download folder chosen in the settings, one folder per video
 * below it, and the app's root folder.
 */
public class CwarePathHelper {

    /** The download folder from the settings (the configured default until one is chosen). */
    public static String getDownloadPath() {
        return CwareManager.getInstance().getDownloadPath();
    }

    /** The download folder, created when missing; "" when it can't be used. */
    public static String getDownloadPath(Context context) {
        String path = getDownloadPath();
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !mkdirs(path)) {
            return "";
        }
        return path;
    }

    public static String getDownloadDir(Context context) {
        return getDownloadPath(context);
    }

    /** The folder whose volume holds the downloads, for free and total space. */
    public static String getDownloadRoot() {
        String path = getDownloadPath();
        return new File(path).exists() ? path : Environment.getExternalStorageDirectory().getPath();
    }

    /** The app's root folder under external storage (plugins are kept there). */
    public static String getRootPath(Context context) {
        String path = external(property("rootpath"));
        mkdirs(path);
        return path;
    }

    public static String getPath(Context context) {
        return getRootPath(context);
    }

    public static boolean isFileExist(Context context, String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /** Creates the video's save folder. */
    public static void prepareFolder(CwareVideo video) {
        if (video.getSavePath() != null) {
            mkdirs(video.getSavePath());
        }
    }

    /**
     * The quality to download: high definition when chosen in the settings and offered,
     * otherwise standard when offered, otherwise whatever the video has (audio last).
     */
    public static int getVideoQuality(CwareVideo video) {
        boolean hd = notEmpty(video.getHdVideoUrl()) || notEmpty(video.getHdVideoZipUrl());
        boolean sd = notEmpty(video.getVideoUrl()) || notEmpty(video.getVideoZipUrl());
        if (hd && ("1".equals(CwareManager.getInstance().getDefinition()) || !sd)) {
            return CwareVideo.QUALITY_HD;
        }
        if (sd) {
            return CwareVideo.QUALITY_SD;
        }
        if (notEmpty(video.getAudioUrl()) || notEmpty(video.getAudioZipUrl())) {
            return CwareVideo.QUALITY_AUDIO;
        }
        return CwareVideo.QUALITY_SD;
    }

    public static int resolveQuality(CwareVideo video) {
        return getVideoQuality(video);
    }

    public static int getMediaType(CwareVideo video) {
        return getVideoQuality(video);
    }

    private static boolean notEmpty(String s) {
        return s != null && s.length() > 0;
    }

    private static String property(String key) {
        String value = ConfigManager.getInstance().getProperties().getProperty(key);
        return value == null ? "" : value;
    }

    private static String external(String relative) {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + relative;
    }

    private static boolean mkdirs(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
