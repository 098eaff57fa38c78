package com.obdera.accmobile.personal.net.type;

import com.obdera.accmobile.app.net.api.SignedUrlBuilder;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.framework.net.api.ApiType;

import java.util.Map;

/**
 * 拼接个人中心接口和网页的地址：mobileapi 加上与接口常量同名的路径和签名后的参数（见 SignedUrlBuilder），
 * 参数带上当前用户的 uid（接口自己给了 uid 时用它的）和 sid。
 */
public class PersonalUrlBuilder extends SignedUrlBuilder {

    private static PersonalUrlBuilder instance;

    public PersonalUrlBuilder() {
        super("mobileapi");
    }

    public static synchronized PersonalUrlBuilder getInstance() {
        if (instance == null) {
            instance = new PersonalUrlBuilder();
        }
        return instance;
    }

    public String getUrl(ApiType api) {
        return buildUrl(api);
    }

    @Override
    protected void addCommonParams(Map<String, String> params) {
        if (!params.containsKey("uid")) {
            params.put("uid", AppState.getUid());
        }
        params.put("sid", AppState.getSid());
    }
}
