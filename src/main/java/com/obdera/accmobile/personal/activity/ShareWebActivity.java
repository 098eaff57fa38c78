/*
 * Web page screen built on X5JSWebActivity that loads the address from the launching intent and
 * exposes a ShareBridge object to page scripts. The overridden hooks supply the URL, the script
 * interface name and object, and a title bar with an empty title whose title view is handed to the
 * chrome client. The activity is registered on the EventBus from onCreate until onDestroy.
 */
package com.obdera.accmobile.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.base.bridge.ShareBridge;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.web.X5JSWebActivity;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ShareWebActivity extends X5JSWebActivity {
    private String url;
    private TitleBar shareTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //注册广播
        EventBus.getDefault().register(this);
    }
    @Subscriber(tag = "ShareWebActivity")
    private void reloadWebView(String r) {
        if (null != webView){
            webView.reload();
        }
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected String webUrl() {
        // url stays null when there is no intent or no "webUrl" extra. The value passes through
        // WebUrlHelper.buildWebUrl before it is returned.
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("webUrl");
        }
        Log.d("TAG", "webUrl: "+" "+url);
        return WebUrlHelper.buildWebUrl(url);
    }

    @Override
    protected String jsFunction() {
        // Interface name paired with the ShareBridge object that setJSFunction assigns to
        // jsInterface.
        return "JavaScriptInterface";
    }

    @Override
    @JavascriptInterface
    protected void setJSFunction() {
        jsInterface = new ShareBridge();
    }

    @Override
    public ActivityTitleBar createTitleBar() {
        shareTitleBar = new TitleBar(this);
        shareTitleBar.getTitleView().setText("");
        return shareTitleBar;
    }

    @Override
    protected void imageLongClick() {
        Log.d("TAG", "imageLongClick: ");
    }

    /**
     * 布局试图创建好后，处理一些控件
     */
    @Override
    protected void onSetView() {
        // Relies on createTitleBar having assigned shareTitleBar; otherwise this call would hit a
        // null.
        chromeClient.setTitleView(shareTitleBar.getTitleView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消注册
        EventBus.getDefault().unregister(this);
    }
}
