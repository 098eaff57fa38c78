package com.obdera.accmobile.app.data.event;

import android.os.Handler;
import android.os.Looper;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.framework.net.HttpSender;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.ConfigManager;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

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
                    Map<String, String> form = new LinkedHashMap<>();
                    form.put("uid", uid);
                    form.put("taskId", taskId);
                    form.put("platformSource", "1");
                    form.put("time", String.valueOf(System.currentTimeMillis()));
                    JSONObject answer = new JSONObject(HttpSender.postForm(api + PATH, form));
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
}
