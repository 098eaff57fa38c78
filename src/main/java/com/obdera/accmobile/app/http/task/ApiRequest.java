package com.obdera.accmobile.app.http.task;

import android.os.Handler;
import android.os.Looper;

import com.obdera.framework.net.HttpSender;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import org.json.JSONObject;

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
        return HttpSender.postForm(url, params);
    }
}
