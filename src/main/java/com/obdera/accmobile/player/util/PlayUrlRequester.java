/*
 * Fetches a play URL with a Volley StringRequest and reports either the m3u8 address or a message
 * through PlayUrlListener. The JSON reply must carry code "1" and a non-empty url, and its
 * spareDomain is handed to ServerConfig.
 */
package com.obdera.accmobile.player.util;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.player.baseplayer.crypto.ServerConfig;
import com.obdera.accmobile.player.listener.PlayUrlListener;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求播放地址
 */

public class PlayUrlRequester {

    /**
     * 请求播放地址
     *
     * @param url      播放地址请求url
     * @param listener 结果回调
     */
    public static void requestPlayUrl(String url, final String videoId, final PlayUrlListener listener) {
        Logger.verbose("HLS-Request-url", url);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.verbose("player m3u8 location:", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString returns "" for a missing key, so a reply without code falls to the
                    // error branch.
                    if ("1".equals(jsonObject.optString("code"))) {
                        String m3u8 = jsonObject.optString("url");
                        // The host is set before the url check, so it changes even when the
                        // listener is told the url is empty, and a missing spareDomain passes "".
                        ServerConfig.setHost(jsonObject.optString("spareDomain"));
                        // The listener may be null, so each branch checks it before calling.
                        if (listener != null && !TextUtils.isEmpty(m3u8))
                            listener.onSuccess(m3u8);
                        else if (listener != null)
                            listener.onFailure("播放地址为空，请联系客服");
                    } else if (listener != null) {
                        listener.onFailure("播放地址状态异常，错误码");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null)
                        listener.onFailure("播放地址解析，请与客服联系");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors end here.
                if (listener != null)
                    listener.onFailure("获取播放地址失败，请与客服联系");
            }
        });
        //请求获取返回
        BaseVolleyApplication.getInstance().addRequest(request);
    }

}
