package com.obdera.accmobile.course.net.api;

import android.net.Uri;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.framework.http.url.BaseUrlFactory;
import com.obdera.framework.net.api.ApiType;

import java.util.HashMap;
import java.util.Map;

/**
 * Addresses of the course server's interfaces: "courseapi" of the properties asset plus the
 * interface's path, then the parameters (in the query, except for the POST interfaces whose
 * parameters the caller sends from getParams).
 */
public class CourseApi extends BaseUrlFactory {

    private static CourseApi instance;

    public static synchronized CourseApi getInstance() {
        if (instance == null) {
            instance = new CourseApi();
        }
        return instance;
    }

    public String getUrl(ApiType type) {
        String base = properties.getProperty("courseapi", "") + properties.getProperty(pathKey(type), "");
        if (type instanceof CourseRequestType && ((CourseRequestType) type).isPost()) {
            return base;
        }
        Uri.Builder builder = Uri.parse(base).buildUpon();
        for (Map.Entry<String, String> e : getParams(type).entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return builder.build().toString();
    }

    public String buildUrl(ApiType type) {
        return getUrl(type);
    }

    /** The interface's own parameters with the user and platform every call carries. */
    public Map<String, String> getParams(ApiType type) {
        Map<String, String> params = new HashMap<>();
        params.put("platformSource", "1");
        params.put("appFlag", "1");
        params.put("userID", AppState.getServerUrl());
        params.put("sid", AppState.getSid());
        params.putAll(type.getParams());
        return params;
    }

    private static String pathKey(ApiType type) {
        if (type instanceof com.obdera.framework.net.param.RequestParams) {
            return ((com.obdera.framework.net.param.RequestParams) type).getPath();
        }
        return type.name();
    }
}
