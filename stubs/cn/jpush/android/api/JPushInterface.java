// Stand-in for the JPush SDK (cn.jpush.android.api), not served by a registry: no push server here, so nothing
// registers and no push arrives. When the user taps one of its notifications, the SDK sends the app the broadcast
// ACTION_NOTIFICATION_OPENED with the notification's title, text and the push's own fields (a JSON object) as extras.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
