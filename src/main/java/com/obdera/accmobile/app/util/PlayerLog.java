package com.obdera.accmobile.app.util;

import android.util.Log;

/**
 * Trace of the video player: the course ware, the video and what happened.
 */
public class PlayerLog {

    private static final String TAG = "PlayerLog";

    public static void record(String cwareId, String videoId, String message) {
        Log.d(TAG, "cware=" + cwareId + " video=" + videoId + " " + message);
    }
}
