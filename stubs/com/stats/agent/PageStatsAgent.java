// Stand-in for a page statistics SDK (com.stats.agent), not served by a registry: no statistics server here, so page
// visits are dropped.
package com.stats.agent;

import android.content.Context;

public class PageStatsAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
