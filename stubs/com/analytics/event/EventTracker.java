// Stand-in for an event statistics SDK (com.analytics.event), not served by a registry: no statistics server here, so events
// are dropped.
package com.analytics.event;

import android.content.Context;

public class EventTracker {
    public static void onEvent(Context context, String eventId) {
    }
}
