/*
 * Keeps the law library web site's session in step with the app. syncAppSid writes the device id
 * as an appsid cookie on the host taken from the "lawapi" config value. loginToLaw and logoutLaw
 * each load a login or logout URL in an off-screen X5WebView, and when the page finishes they copy
 * that page's cookies into FrameworkConfig. After login, an EventBus post with tag
 * ShareWebActivity asks for a web view reload.
 */
package com.obdera.accmobile.app.analytics;

import android.content.Context;
import android.util.Log;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.FrameworkConfig;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DeviceUtil;
import com.obdera.web.widget.X5WebView;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URL;

import org.simple.eventbus.EventBus;

/**
 * 法库登录帮助类
 */
public class LawWebHelper {

    /** At start-up: the law library's cookie gets this device's appsid. */
    public static void init() {
        syncAppSid();
    }

    /** 把 appsid 写入法库域下的 cookie， 用于校验是否需要再次登录法库 */
    public static void syncAppSid(){
        try {
            // 获取法库域名
            String lawHost = ConfigManager.getInstance().getValue("lawapi");
            // URL.getHost drops the scheme, port and path, so the cookie is set on the bare host;
            // a missing or malformed config value throws, and the exception is only printed.
            String domain = new URL(lawHost).getHost();
            CookieManager.getInstance().setCookie(domain, "appsid=" + DeviceUtil.getDeviceId(BaseVolleyApplication.appContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录法库
     * @param context
     */
    public static void loginToLaw(Context context) {
        if (context != null) {
            // The web view is never attached to a layout; it exists only to run the request and
            // collect the resulting cookies.
            X5WebView webView = new X5WebView(context);
            //法库域名
            String lawUrl = ConfigManager.getInstance().getValue("lawapi");
            // The query carries the session token as username, the server URL as ssouid and the
            // device token as sid, plus a fixed gotoURL; the whole string is then passed through
            // WebUrlHelper.buildUrl before loading.
            String url = lawUrl
                    + "/m_member/member/loginDispose.shtm?username=" +
                    AppState.getSessionToken()
                    + "&ssouid=" + AppState.getServerUrl()
                    + "&sid="
                    + AppState.getDeviceToken()
                    + "&gotoURL=http://m.portal.example/";
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The cookie string for the finished page replaces the framework's stored
                    // cookie before the reload event is posted, so the reloaded page can use the
                    // new session.
                    String cookies = CookieManager.getInstance().getCookie(url);
                    FrameworkConfig.getInstance().setCookie(cookies);
                    EventBus.getDefault().post("reloadWebView", "ShareWebActivity");
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view,
                                                        String url) {

                    // Returning true stops this view from following any further navigation, so the
                    // gotoURL target and other links are not loaded here.
                    return true;
                }
            });
            try {
                webView.loadUrl(WebUrlHelper.buildUrl(url));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 退出法库帐号
     * @param context
     */
    public static void logoutLaw(Context context) {
        // Logs the calling thread's name; the web view below is created on that same thread.
        Log.d("Cookies", "setLoginOutCookies: thread  " + Thread.currentThread().getName());
        if (context != null) {
            X5WebView webView = new X5WebView(context);
            //法库域名
            String lawUrl = ConfigManager.getInstance().getValue("lawapi");
            String url = lawUrl + "/m_member/mycenter/logout.shtm";
            webView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Unlike after login, no reload event is posted once the logout cookies are
                    // stored.
                    String cookies = CookieManager.getInstance().getCookie(url);
                    FrameworkConfig.getInstance().setCookie(cookies);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view,
                                                        String url) {

                    return true;
                }
            });
            try {
                webView.loadUrl(WebUrlHelper.buildUrl(url));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
