package com.obdera.accmobile.ebook.download;

import com.obdera.accmobile.ebook.entity.DownloadInfo;

/**
 * The download started last.
 */
public class DownloadUtil {

    private static DownloadInfo currentTask;

    public static DownloadInfo getCurrentTask() {
        return currentTask;
    }

    static void setCurrentTask(DownloadInfo info) {
        currentTask = info;
    }
}
