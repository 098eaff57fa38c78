package com.obdera.accmobile.app.analytics;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Prepares an address before a web view loads it: trimmed, spaces escaped, "http://" added when
 * there is no scheme, and the app's common parameters (platform and version) appended to http(s)
 * pages that don't carry them yet. The methods under other names do the same.
 */
public class WebUrlHelper {

    private static String versionName = "";

    public static void init(Context context) {
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
        if (versionName == null) {
            versionName = "";
        }
    }

    public static String buildUrl(String url) {
        if (url == null) {
            return "";
        }
        String result = url.trim().replace(" ", "%20");
        if (result.length() == 0) {
            return result;
        }
        if (!result.contains(":")) {
            result = "http://" + result;
        }
        if (!result.startsWith("http://") && !result.startsWith("https://")) {
            return result;
        }
        String fragment = "";
        int hash = result.indexOf('#');
        if (hash >= 0) {
            fragment = result.substring(hash);
            result = result.substring(0, hash);
        }
        result = addParam(result, "platformSource", "1");
        result = addParam(result, "appVersion", versionName);
        return result + fragment;
    }

    private static String addParam(String url, String key, String value) {
        int query = url.indexOf('?');
        if (query >= 0 && ("&" + url.substring(query + 1)).contains("&" + key + "=")) {
            return url;
        }
        String separator = query < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&");
        return url + separator + key + "=" + value;
    }

    public static String build(String url) {
        return buildUrl(url);
    }

    public static String buildWebUrl(String url) {
        return buildUrl(url);
    }

    public static String extractUrl(String url) {
        return buildUrl(url);
    }

    public static String formatUrl(String url) {
        return buildUrl(url);
    }

    public static String processUrl(String url) {
        return buildUrl(url);
    }

    public static String resolveUrl(String url) {
        return buildUrl(url);
    }

    public static String toWebUrl(String url) {
        return buildUrl(url);
    }

    public static String withCommonParams(String url) {
        return buildUrl(url);
    }

    public static String wrapUrl(String url) {
        return buildUrl(url);
    }
}
