package com.obdera.accmobile.course.net.api;

import android.net.Uri;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.framework.http.url.BaseUrlFactory;
import com.obdera.framework.net.api.ApiType;

import java.util.HashMap;
import java.util.Map;

/**
 * Addresses of the CourseApiPath interfaces: "courseapi" plus the path from the properties
 * asset; getUrl carries the parameters in the query, getParamsUrl leaves them to getParams.
 */
public class CourseParamsApi extends BaseUrlFactory {

    private static CourseParamsApi instance;

    public static synchronized CourseParamsApi getInstance() {
        if (instance == null) {
            instance = new CourseParamsApi();
        }
        return instance;
    }

    public String getParamsUrl(ApiType type) {
        String key = type instanceof CourseApiPath ? ((CourseApiPath) type).getPath() : type.name();
        return properties.getProperty("courseapi", "") + properties.getProperty(key, "");
    }

    public String getUrl(ApiType type) {
        Uri.Builder builder = Uri.parse(getParamsUrl(type)).buildUpon();
        for (Map.Entry<String, String> e : getParams(type).entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return builder.build().toString();
    }

    public Map<String, String> getParams(ApiType type) {
        Map<String, String> params = new HashMap<>();
        params.put("platformSource", "1");
        params.put("userID", AppState.getServerUrl());
        params.putAll(type.getParams());
        return params;
    }
}
