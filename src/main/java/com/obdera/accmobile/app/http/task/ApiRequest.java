package com.obdera.accmobile.app.http.task;

import android.os.Handler;
import android.os.Looper;

import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * POSTs a form to a member API address in the background. The callback hears on the main thread:
 * success when the answer's code is 1, the answer's "msg" as the message, and the raw answer as
 * the one data row.
 */
public class ApiRequest {

    private final String url;
    private final Map<String, String> params;
    private final ResponseCallback<String> callback;

    public ApiRequest(String url, Map<String, String> params, ResponseCallback<String> callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ApiResponse<String> response = new ApiResponse<>();
                try {
                    String answer = post();
                    JSONObject json = new JSONObject(answer);
                    response.setSuccess("1".equals(json.optString("code")));
                    response.setMessage(json.optString("msg"));
                    List<String> data = new ArrayList<>();
                    data.add(answer);
                    response.setData(data);
                } catch (Exception e) {
                    response.setSuccess(false);
                    response.setMessage(e.toString());
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }
                });
            }
        }).start();
    }

    private String post() throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try {
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                text.write(buffer, 0, n);
            }
            in.close();
            return text.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
