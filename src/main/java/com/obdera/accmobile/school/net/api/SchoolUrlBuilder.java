package com.obdera.accmobile.school.net.api;

import android.net.Uri;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.framework.http.url.BaseUrlFactory;
import com.obdera.framework.net.api.ApiType;

import java.util.HashMap;
import java.util.Map;

/**
 * 面授班接口地址：mobileapi + 接口路径；GET 接口的参数（含每次都带的用户参数）放在地址里，
 * POST 接口的参数由 {@link #buildBackupUrl} 给出作表单。
 */
public class SchoolUrlBuilder extends BaseUrlFactory {
    private static SchoolUrlBuilder instance;

    public static synchronized SchoolUrlBuilder getInstance() {
        if (instance == null) {
            instance = new SchoolUrlBuilder();
        }
        return instance;
    }

    public String getPath(ApiType api) {
        return properties.getProperty("mobileapi", "")
                + properties.getProperty(api.name(), "/school/" + api.name());
    }

    /** 接口自身参数加上用户、平台参数 */
    public Map<String, String> getParams(ApiType api) {
        Map<String, String> params = new HashMap<>();
        params.put("platformSource", "1");
        params.put("userID", AppState.getUid());
        params.put("sid", AppState.getSid());
        params.putAll(api.getParams());
        return params;
    }

    public String getUrl(ApiType api) {
        if (api instanceof SchoolApi && ((SchoolApi) api).isPost()) {
            return getPath(api);
        }
        return buildWebUrl(api);
    }

    public String buildUrl(ApiType api) {
        return getUrl(api);
    }

    /** 带全部参数的地址，给网页用 */
    public String buildWebUrl(ApiType api) {
        Uri.Builder builder = Uri.parse(getPath(api)).buildUpon();
        for (Map.Entry<String, String> e : getParams(api).entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return builder.build().toString();
    }

    /** POST 表单参数 */
    public Map<String, String> buildBackupUrl(ApiType api) {
        return getParams(api);
    }
}
