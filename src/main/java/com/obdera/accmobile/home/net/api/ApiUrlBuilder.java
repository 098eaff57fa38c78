package com.obdera.accmobile.home.net.api;

import com.obdera.accmobile.app.net.api.SignedUrlBuilder;
import com.obdera.framework.net.api.ApiType;

/**
 * 拼接首页接口的地址：courseapi 加上与接口常量同名的路径和签名后的参数（见 SignedUrlBuilder）。
 */
public class ApiUrlBuilder extends SignedUrlBuilder {

    private static ApiUrlBuilder instance;

    public ApiUrlBuilder() {
        super("courseapi");
    }

    public static synchronized ApiUrlBuilder getInstance() {
        if (instance == null) {
            instance = new ApiUrlBuilder();
        }
        return instance;
    }

    public String buildPostUrl(ApiType api) {
        return getBaseUrl(api);
    }
}
