package com.obdera.accmobile.jijiao.download;

import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.jijiao.bean.CwareItem;
import com.obdera.classroom.cwarepackage.download.DownloadManagerHolder;
import com.obdera.download.core.DownloadIndex;
import com.obdera.download.core.DownloadListener;

import java.util.List;

/**
 * The download queue of the continuing-education videos, on the course ware download queue.
 */
public class DownloadManager extends com.obdera.classroom.cwarepackage.download.DownloadManager {

    public DownloadManager(Context context, int threads, Class<?> launchActivity, DownloadListener listener) {
        super(context, threads, launchActivity, listener);
    }

    /** The queue in use, if the continuing-education screens made it. */
    static DownloadManager current() {
        Object manager = DownloadManagerHolder.getInstance();
        return manager instanceof DownloadManager ? (DownloadManager) manager : null;
    }

    /** The continuing-education screens hear of their downloads on their own action. */
    @Override
    protected void broadcast(Intent intent) {
        super.broadcast(intent.setAction("com.obdera.accmobile.jijiao.download"));
    }

    public void add(CwareItem item) {
        addTask(item);
    }

    public void enqueue(CwareItem item) {
        addTask(item);
    }

    public void pause(CwareItem item) {
        pauseTask(item);
    }

    public void remove(CwareItem item) {
        deleteTask(item);
    }

    public List<DownloadIndex> getDownloadList() {
        return getDownloadIndexes();
    }
}
