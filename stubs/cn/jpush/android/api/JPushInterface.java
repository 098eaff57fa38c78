// Stand-in for the JPush SDK (cn.jpush.android.api), not served by a registry: no push server here, so nothing
// registers and no push arrives.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
