package com.obdera.startup.util;

import android.content.Context;

public class StartupHelper {

    /** 上报进入界面 */
    public static void report(Context context, String platformSource) {
        StartupUtil.trackPage(context, platformSource);
    }
}
