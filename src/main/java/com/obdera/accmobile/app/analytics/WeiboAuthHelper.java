package com.obdera.accmobile.app.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.a.b_2;

/**
 * Keeps the Weibo access token between shares, so the user authorizes once.
 */
public class WeiboAuthHelper {

    private static final String PREFS = "weibo_auth";
    private static final String KEY_TOKEN = "access_token";

    /** The saved token, or null when there is none. */
    public static b_2 getAuth(Context context) {
        String token = prefs(context).getString(KEY_TOKEN, "");
        if (token.length() == 0) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TOKEN, token);
        return b_2.a(bundle);
    }

    public static void saveAuth(Context context, b_2 accessToken) {
        if (accessToken != null) {
            prefs(context).edit().putString(KEY_TOKEN, accessToken.c()).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
