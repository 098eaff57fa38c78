package com.obdera.accmobile.app.data.event;

import android.os.Handler;
import android.os.Looper;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.ConfigManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Reports that the signed-in user did one of the tasks that earn points (e.g. "mrqd_1" daily
 * sign-in, "kk_1" half an hour of video), as soon as it is created. The report goes in the
 * background to the member API ("memberapi" in the config); the callback, when given, hears on
 * the main thread whether the server accepted it (code 1). Without a task id or a signed-in user
 * nothing is sent and the callback is not called.
 */
public class EventLogger<T> {

    static final String PATH = "/mobile/task/finishTask.shtm";

    public EventLogger(final String taskId, final ResponseCallback<T> callback) {
        final String uid = AppState.getUid();
        if (taskId == null || taskId.length() == 0 || uid == null || uid.length() == 0) {
            return;
        }
        final String api = ConfigManager.getInstance().getProperty("memberapi");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ApiResponse<T> response = new ApiResponse<>();
                try {
                    String body = "uid=" + URLEncoder.encode(uid, "UTF-8") + "&taskId="
                            + URLEncoder.encode(taskId, "UTF-8") + "&platformSource=1&time="
                            + System.currentTimeMillis();
                    JSONObject answer = new JSONObject(post(api + PATH, body));
                    response.setSuccess("1".equals(answer.optString("code")));
                    response.setMessage(answer.optString("msg"));
                } catch (Exception e) {
                    response.setSuccess(false);
                    response.setMessage(e.toString());
                }
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(response);
                        }
                    });
                }
            }
        }).start();
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try {
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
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
