package com.obdera.framework.util;

import android.content.Context;

public class NetUtil {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }
}
