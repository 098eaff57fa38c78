package com.obdera.classroom.cwarepackage.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the process alive while the download queue works; stopping it pauses every download.
 */
public class DownloadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        DownloadManager manager = DownloadManagerHolder.getInstance();
        if (manager != null) {
            manager.pauseAll();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
