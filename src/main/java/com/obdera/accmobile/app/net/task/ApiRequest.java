package com.obdera.accmobile.app.net.task;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Reports the app's start to the start-up address, signed with the given key ("pkey"), in the
 * background. The answer is not needed; a failure is only logged.
 */
public class ApiRequest {

    private static final String TAG = "ApiRequest";
    private final String url;
    private final String key;

    public ApiRequest(String url, String key) {
        this.url = url;
        this.key = key;
    }

    public void execute() {
        if (url == null || url.length() == 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    String address = url + (url.contains("?") ? "&" : "?") + "platformSource=1&pkey="
                            + URLEncoder.encode(key == null ? "" : key, "UTF-8");
                    conn = (HttpURLConnection) new URL(address).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    Log.d(TAG, "start-up report: HTTP " + conn.getResponseCode());
                } catch (Exception e) {
                    Log.w(TAG, "start-up report failed: " + e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
