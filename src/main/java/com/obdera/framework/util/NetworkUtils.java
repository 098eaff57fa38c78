package com.obdera.framework.util;

import android.content.Context;

public class NetworkUtils {

    public static boolean isConnected(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }
}
