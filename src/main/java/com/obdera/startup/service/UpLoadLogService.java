package com.obdera.startup.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.obdera.startup.log.upload.LogUploadTask;

import java.io.File;

/**
 * 后台上传日志文件（外部存储根目录下的"包名.txt"），上传后停止
 */
public class UpLoadLogService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final File file = new File(Environment.getExternalStorageDirectory(), getPackageName() + ".txt");
        final String name = getPackageName() + "_" + System.currentTimeMillis() + ".txt";
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUploadTask.upload(file, name);
                stopSelf(startId);
            }
        }, "UpLoadLogService").start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
