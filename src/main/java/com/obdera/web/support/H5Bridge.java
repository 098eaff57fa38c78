package com.obdera.web.support;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.obdera.web.analytics.WebEventProxy;

/**
 * 默认的JS接口（JavaScriptInterface）：网页请求客服或登录时交给客户端处理
 */
public class H5Bridge implements JsBridge {

    private final Context context;

    public H5Bridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void goToCustomerService() {
        WebEventProxy.logOpenCustom(context);
    }

    @JavascriptInterface
    public void login() {
        WebEventProxy.logEvent(context, "login");
    }
}
