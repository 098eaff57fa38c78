package com.obdera.datamanager;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

/**
 * Runs the data manager's sync when started and whenever {@link #ACTION} is broadcast (for
 * example after the user changed).
 */
public class CdelDataService extends Service {
    public static final String ACTION = "com.obdera.datamanager.REFRESH";

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DataManager.getInstance().sync();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(refreshReceiver, new IntentFilter(ACTION), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(refreshReceiver, new IntentFilter(ACTION));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DataManager.getInstance().sync();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
