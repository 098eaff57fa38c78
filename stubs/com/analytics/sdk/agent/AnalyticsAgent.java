// Stand-in for a user analytics SDK (com.analytics.sdk.agent), not served by a registry: no analytics server
// here, so users and events are dropped.
package com.analytics.sdk.agent;

import android.content.Context;
import org.json.JSONObject;

public class AnalyticsAgent {
    private static final AnalyticsAgent INSTANCE = new AnalyticsAgent();

    public static AnalyticsAgent getInstance() {
        return INSTANCE;
    }

    public void identify(Context context, String userId, JSONObject traits) {
    }

    public void track(Context context, String eventName) {
    }

    public void trackWithProperties(Context context, String eventName, JSONObject properties) {
    }
}
