package com.obdera.analysis.core;

import android.content.Context;

import com.obdera.record.DownloadRecordUtil;

/**
 * Names the platform of the analytics records this app sends.
 */
public class EventTracker {
    public EventTracker(Context context, PlatformType platform) {
        DownloadRecordUtil.recordPlatform(platform);
    }
}
