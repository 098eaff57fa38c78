package com.obdera.accmobile.home.net.api;

import com.obdera.framework.net.api.ApiType;

/**
 * 首页网页（机考、全真模拟、金币商城）的地址
 */
public class HomeUrlBuilder extends ApiUrlBuilder {

    private static HomeUrlBuilder instance;

    public static synchronized HomeUrlBuilder getInstance() {
        if (instance == null) {
            instance = new HomeUrlBuilder();
        }
        return instance;
    }

    /** POST 的地址，参数由 getParams 给出 */
    public String getUrl(ApiType api) {
        return buildPostUrl(api);
    }
}
