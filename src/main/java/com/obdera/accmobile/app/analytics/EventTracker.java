package com.obdera.accmobile.app.analytics;

import android.content.Context;

/**
 * The analytics tracker ZhugeTracker creates at start-up for its platform. Events are sent
 * through the static methods, which use the started SDK.
 */
public class EventTracker {

    public EventTracker(Context context, Object platform) {
    }

    public static void trackEventWithProperty(String eventName, String propertyKey, String propertyValue) {
        ZhugeTracker.trackEventWithProperty(eventName, propertyKey, propertyValue);
    }
}
