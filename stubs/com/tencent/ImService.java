// Part of the Tencent IM SDK stand-in (com.tencent.TIM*): its link to the IM service, which can't be had here and
// which the stand-in school server plays (SchoolServer's /im/ paths, on the host im.example, reached as the other
// fixed outside hosts are, through the JVM's http.proxyHost). A request goes out on its own thread with the signed-in
// account and its signature; the service's answer comes back to the callback on the main thread.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

final class ImService {
    static final String ADDRESS = "http://im.example/im/";
    /** The service could not be reached. */
    static final int ERR_NETWORK = 6012;

    private ImService() {
    }

    /**
     * Posts {@code names[i]=values[i]} to the service's {@code path}; an answer with code 1 goes to onSuccess, any
     * other to onError with the answer's code and msg.
     */
    static void call(final String path, final String[] names, final String[] values, final TIMValueCallBack<JSONObject> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer;
                try {
                    StringBuilder form = new StringBuilder();
                    for (int i = 0; i < names.length; i++) {
                        form.append(i == 0 ? "" : "&").append(names[i]).append('=')
                                .append(URLEncoder.encode(values[i] == null ? "" : values[i], "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(ADDRESS + path).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            body.write(buffer, 0, n);
                        }
                    }
                    answer = new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    answer = new JSONObject();
                    try {
                        answer.put("code", ERR_NETWORK).put("msg", String.valueOf(e));
                    } catch (Exception ignored) {
                        // a JSONObject takes an int and a string
                    }
                }
                final JSONObject result = answer;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.optInt("code") == 1) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(result.optInt("code"), result.optString("msg"));
                        }
                    }
                });
            }
        }).start();
    }
}
