/*
 * Opens a book detail web page in the X5 web activity. onSetView reads the url and title from the
 * intent, and the url goes through WebUrlHelper.buildUrl before loading. A ShareBridge subclass is
 * installed as the page's JavaScript interface under the name JavaScriptInterface.
 */
package com.obdera.accmobile.ebook.ui;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.base.bridge.ShareBridge;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.analytics.WebEventProxy;

/**
 * 图书详情的网页界面
 */
public class DetailsWebViewActivity extends X5JSWebActivity {

    private TitleBar titleBar3;
    private Context context;
    private String title;
    private String url;

    @Override
    protected void onSetView() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
    }

    @Override
    protected String webUrl() {
        // The raw intent url is passed through WebUrlHelper.buildUrl rather than loaded directly.
        return WebUrlHelper.buildUrl(url);
    }

    @Override
    public ActivityTitleBar createTitleBar() {
        context = this;
        titleBar3 = new TitleBar(context);
        return titleBar3;
    }

    @Override
    protected String setTitle() {
        return title;
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected void setJSFunction() {
        initJsInterface();
    }

    @Override
    protected void imageLongClick() {

    }

    private void initJsInterface() {
        // Replaces the inherited jsInterface with a ShareBridge that adds goToCustomerService. The
        // @JavascriptInterface annotation lets page script call that method, and the call logs the
        // customer service opening through WebEventProxy.
        jsInterface = new ShareBridge() {
            /**
             * 跳转到客服界面
             */
            @JavascriptInterface
            public void goToCustomerService() {
                WebEventProxy.logOpenCustom(DetailsWebViewActivity.this);
            }
        };

    }
}
