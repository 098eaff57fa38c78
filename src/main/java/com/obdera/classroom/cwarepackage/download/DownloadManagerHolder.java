package com.obdera.classroom.cwarepackage.download;

import com.obdera.download.core.DownloadTask;

/**
 * The download queue the screens share (the one built last) and the download it is running.
 */
public class DownloadManagerHolder {
    private static volatile DownloadManager instance;
    private static volatile DownloadTask currentTask;

    public static DownloadManager getInstance() {
        return instance;
    }

    static void setInstance(DownloadManager manager) {
        instance = manager;
    }

    public static DownloadTask getCurrentTask() {
        return currentTask;
    }

    static void setCurrentTask(DownloadTask task) {
        currentTask = task;
    }
}
