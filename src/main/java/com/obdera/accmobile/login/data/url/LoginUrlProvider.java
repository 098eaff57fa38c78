package com.obdera.accmobile.login.data.url;

import android.net.Uri;
import android.text.TextUtils;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.util.ConfigManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录模块接口地址：配置memberapi加上接口路径；GET的参数拼在地址上
 */
public class LoginUrlProvider {

    private static final LoginUrlProvider INSTANCE = new LoginUrlProvider();

    public static LoginUrlProvider getInstance() {
        return INSTANCE;
    }

    public String getPostUrl(ApiType type) {
        String base = ConfigManager.getInstance().getProperties().getProperty("memberapi", "");
        return base + ((LoginUrlType) type).getPath();
    }

    public Map<String, String> getPostParams(ApiType type) {
        Map<String, String> params = new HashMap<>(type.getParams());
        String uid = AppState.getServerUrl();
        if (!params.containsKey("uid") && !TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        return params;
    }

    public String getUrl(ApiType type) {
        Uri.Builder builder = Uri.parse(getPostUrl(type)).buildUpon();
        for (Map.Entry<String, String> e : getPostParams(type).entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build().toString();
    }
}
