package com.obdera.accmobile.jijiao.net.api;

import android.net.Uri;

import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.ConfigManager;

import java.util.Map;

/**
 * Addresses of the continuing-education web pages: the "JIJIAO_API" address, the page's path from
 * the configuration, the action's parameters and the user or area set here.
 */
public class UrlBuilder {

    private static UrlBuilder instance;
    private String userId;
    private String areaId;

    public static synchronized UrlBuilder getInstance() {
        if (instance == null) {
            instance = new UrlBuilder();
        }
        return instance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String buildUrl(RequestParams action) {
        ConfigManager config = ConfigManager.getInstance();
        Uri.Builder builder = Uri.parse(config.getProperty("JIJIAO_API") + config.getProperty(action.name())).buildUpon();
        for (Map.Entry<String, String> e : action.getParams().entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        if (userId != null) {
            builder.appendQueryParameter("userId", userId);
        }
        if (areaId != null) {
            builder.appendQueryParameter("areaId", areaId);
        }
        return builder.build().toString();
    }
}
