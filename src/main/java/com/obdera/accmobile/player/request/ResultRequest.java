/*
 * Reports only whether a call succeeded, judged by the code in its reply. One ApiResponse is
 * reused for every reply and passed to the callback on both a response and an error.
 */
package com.obdera.accmobile.player.request;

import android.text.TextUtils;

import com.obdera.framework.net.request.BaseStringRequest;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import org.json.JSONObject;

/**
 * Records whether the response code was "1" in its ApiResponse and hands it to the callback.
 */
public class ResultRequest<S> extends BaseStringRequest {

    private ResponseCallback<S> callback;
    /**
     * One instance serves the whole request and is changed and handed to the callback on each
     * reply, so earlier holders see later changes.
     */
    private ApiResponse<S> result;

    public ResultRequest(String url, ResponseCallback<S> callback) {
        super(0, url, null);
        this.callback = callback;
        result = new ApiResponse<S>(1);
    }

    @Override
    public void onResponse(String response) {
        // An empty body or a parse exception leaves the success flag as it was, so the callback
        // gets whatever value the response already held.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                if (!json.has("code")) {
                    result.setSuccess(false);
                } else {
                    if ("1".equals(json.getString("code"))) {
                        String msg = json.optString("msg");
                        String userCount = json.optString("retNum");
                        result.setSuccess(true);
                    } else {
                        result.setSuccess(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // callback is used without a null check, so it must be non-null.
        callback.onResponse(result);
    }

    @Override
    public void onError(String response) {
        result.setSuccess(false);
        callback.onResponse(result);
    }

}
