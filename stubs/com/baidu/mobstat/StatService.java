// Stand-in for Baidu mobile statistics (com.baidu.mobstat), not served by a registry: no statistics server here,
// so nothing is traced or sent.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void setDebugOn(boolean debug) {
    }

    public static void autoTrace(Context context, boolean traceActivities, boolean traceFragments) {
    }
}
