/*
 * Static connectivity checks built on ConnectivityManager's active network; a null context,
 * missing service or absent active network all yield false.
 */
package com.obdera.accmobile.player.baseplayer.crypto;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态判断工具
 */
public class NetworkUtil {
    /**
     * 判断网络是否可用
     *
     * @param context 上下文
     * @return true为可用状态
     * false为不可用状态
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager conManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conManager != null) {
                NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
                // True when an active network exists and reports itself available, whatever its
                // type.
                if (networkInfo != null && networkInfo.isAvailable()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断Wifi是否连接
     *
     * @param context 上下文
     * @return true为连接成功
     * false为网络未连接
     */
    public static boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager conManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conManager != null) {
                NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
                // Only the active network's type is checked, so this is true whenever Wi-Fi is the
                // active network; its connected state is not examined.
                if (networkInfo != null
                        && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                }
            }
        }
        return false;
    }

}
