package com.obdera.accmobile.jijiao.download;

import com.obdera.classroom.cwarepackage.download.DownloadManagerHolder;
import com.obdera.download.core.DownloadTask;

/**
 * Access to the running download queue: the queue itself and the task it is fetching.
 */
public class DownloadService2 {

    public static DownloadManager getInstance() {
        return DownloadManager.current();
    }

    public static DownloadManager getDownloadManager() {
        return DownloadManager.current();
    }

    public static DownloadTask getCurrentTask() {
        return DownloadManagerHolder.getCurrentTask();
    }
}
