// Stand-in for an event statistics SDK (com.analytics.tracker), not served by a registry: no statistics server here, so events
// are dropped.
package com.analytics.tracker;

import android.content.Context;

public class EventStatistics {
    public static void onEvent(Context context, String eventId) {
    }
}
