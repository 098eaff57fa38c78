package com.obdera.accmobile.home.utils;

import android.net.Uri;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.home.net.api.ApiRequestType;
import com.obdera.accmobile.home.net.api.ApiUrlBuilder;

import java.util.Map;

/**
 * 网页 POST 参数及摇一摇地址：在给定参数上加用户参数（userID、sid）和公共参数，编码为 k=v&k=v
 */
public class ParamEncoder {

    public static String encode(Map<String, String> params) {
        ApiRequestType api = ApiRequestType.WEB_POST;
        api.getParams().clear();
        if (params != null) {
            api.getParams().putAll(params);
        }
        api.put("userID", AppState.getUserId());
        api.put("sid", AppState.getSessionToken());
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> entry : ApiUrlBuilder.getInstance().getParams(api).entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        String query = builder.build().getEncodedQuery();
        return query == null ? "" : query;
    }

    public static String buildShakeUrl(String userId, String sessionToken, String siteId, String version) {
        ApiRequestType api = ApiRequestType.SHAKE;
        api.put("userID", userId);
        api.put("sid", sessionToken);
        api.put("siteID", siteId);
        api.put("version", version);
        return ApiUrlBuilder.getInstance().buildUrl(api);
    }
}
