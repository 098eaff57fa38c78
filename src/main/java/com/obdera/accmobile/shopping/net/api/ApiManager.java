package com.obdera.accmobile.shopping.net.api;

import com.obdera.accmobile.app.net.api.SignedUrlBuilder;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.framework.net.api.ApiType;

import java.util.Map;

/**
 * 拼接购物接口和订单网页的地址：mobileapi 加上与接口常量同名的路径和签名后的参数（见 SignedUrlBuilder），
 * 公共参数里另有 userID。
 */
public class ApiManager extends SignedUrlBuilder {

    private static ApiManager instance;

    public ApiManager() {
        super("mobileapi");
    }

    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    public String getPostUrl(ApiType api) {
        return getBaseUrl(api);
    }

    public String getUrl(ApiType api) {
        return buildUrl(api);
    }

    public String getPageUrl(ApiType api) {
        return buildUrl(api);
    }

    public Map<String, String> buildParams(ApiType api) {
        return getParams(api);
    }

    @Override
    protected void addCommonParams(Map<String, String> params) {
        String uid = AppState.getUid();
        params.put("userID", uid == null ? "" : uid);
    }
}
