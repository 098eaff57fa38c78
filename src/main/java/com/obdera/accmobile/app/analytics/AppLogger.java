package com.obdera.accmobile.app.analytics;

import android.util.Log;

/**
 * Debug trace of the app's own modules, under one tag.
 */
public class AppLogger {

    private static final String TAG = "AppLogger";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
