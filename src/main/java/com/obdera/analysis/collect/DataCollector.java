package com.obdera.analysis.collect;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.obdera.record.DownloadRecordUtil;

/**
 * Records the start of the app with the device and app version, once per start() call.
 */
public class DataCollector {
    private final Context context;

    public DataCollector(Context context) {
        this.context = context.getApplicationContext();
    }

    public void start() {
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            // no version known
        }
        DownloadRecordUtil.recordStart(Build.MODEL, Build.VERSION.RELEASE, version);
    }
}
