package com.obdera.accmobile.home.net.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.baseui.activity.BaseApplication;

import org.json.JSONObject;

/**
 * 查询直播的播放状态（playFlag）
 */
public class PlayFlagRequest {

    public interface PlayFlagCallback {
        void onSuccess(String playFlag);

        void onFailure(String message);
    }

    private final String url;
    private final PlayFlagCallback callback;

    public PlayFlagRequest(String url, PlayFlagCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public void execute() {
        if (url == null) {
            callback.onFailure("地址错误");
            return;
        }
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.optInt("code") == 1) {
                        callback.onSuccess(json.optString("playFlag"));
                    } else {
                        callback.onFailure(json.optString("msg", "获取直播状态失败"));
                    }
                } catch (Exception e) {
                    callback.onFailure("获取直播状态失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure("网络不给力啊");
            }
        });
        BaseApplication.getRequestManager().add(request, "PlayFlagRequest");
    }
}
