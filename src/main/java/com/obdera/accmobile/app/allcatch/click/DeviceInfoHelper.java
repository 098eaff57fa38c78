package com.obdera.accmobile.app.allcatch.click;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;

/**
 * The network and place a tracked click happened in. Every value is text, "" when unknown.
 */
class DeviceInfoHelper {

    /** "WIFI", or the mobile network's kind such as "LTE". */
    static String getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : String.valueOf(info.getSubtypeName());
    }

    /** The last known place: which 1 gives the longitude, 2 the latitude. */
    static String getLocation(Context context, int which) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return "";
        }
        Location best = null;
        try {
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // No location permission: the place stays unknown.
        }
        if (best == null) {
            return "";
        }
        return String.valueOf(which == 1 ? best.getLongitude() : best.getLatitude());
    }

    /** The mobile operator's name, e.g. "China Mobile". */
    static String getNetOperator(View view) {
        TelephonyManager tm = (TelephonyManager) view.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
    }
}
