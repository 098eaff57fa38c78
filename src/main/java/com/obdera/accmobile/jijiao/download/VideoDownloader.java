package com.obdera.accmobile.jijiao.download;

import android.content.Context;

import com.obdera.download.core.DownloadIndex;

/**
 * Saves the course ware's page beside a downloaded video (see DownloadTask).
 */
public class VideoDownloader extends DownloadTask {

    public VideoDownloader(Context context, String url, DownloadIndex index, String dir) {
        super(context, url, index, dir);
    }
}
