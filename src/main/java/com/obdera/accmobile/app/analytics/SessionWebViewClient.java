/*
 * Web view client that handles each navigation itself. It loads the WebUrlHelper-built form of the
 * URL, and when the URL contains the course domain it stores that URL's cookie string in
 * Global.JSESSIONID.
 */
package com.obdera.accmobile.app.analytics;

import com.obdera.webcast.consts.Global;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class SessionWebViewClient extends WebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {

        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        String sessionUrl = WebUrlHelper.buildUrl(url);
        view.loadUrl(sessionUrl);
        // The cookie is read for the original url rather than sessionUrl, and the whole cookie
        // string, not one value from it, becomes JSESSIONID.
        String cookieStr = CookieManager.getInstance().getCookie(url);
        String SESSIONID = cookieStr;
        String COURSE_DOMAIN = "m.course.example";
        // 取 sessionid
        int index = url.indexOf(COURSE_DOMAIN);
        if (index != -1) {
            Global.JSESSIONID = SESSIONID;
        }
        // true tells the view the navigation is handled, since loadUrl above has already started
        // it.
        return true;
    }

}
