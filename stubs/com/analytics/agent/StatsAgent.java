// Stand-in for a page statistics SDK (com.analytics.agent), not served by a registry: no statistics server here, so page
// visits are dropped.
package com.analytics.agent;

import android.content.Context;

public class StatsAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
