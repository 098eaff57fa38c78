package com.obdera.accmobile.shopping.activities;

import com.obdera.web.X5JSWebActivity;
import com.obdera.web.support.JsBridge;

/**
 * 选课、下单网页的基类：子类在 initViews / initView 中设置 jsBridge（或 jsInterface），此后按
 * getJsInterfaceName 注册给网页；地址由 getWebUrl（默认 getOrderParams）给出
 */
public abstract class BaseX5JSWebActivity extends X5JSWebActivity {

    protected JsBridge jsBridge;

    protected String getWebUrl() {
        return getOrderParams();
    }

    protected String getOrderParams() {
        return null;
    }

    protected String getJsInterfaceName() {
        return "JavaScriptInterface";
    }

    /** 网页加载完成后调用网页中的方法 */
    protected void callJsMethod() {
    }

    protected void initViews() {
    }

    protected void initView() {
    }

    @Override
    protected String jsFunction() {
        return getJsInterfaceName();
    }

    @Override
    protected String webUrl() {
        return getWebUrl();
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected void setJSFunction() {
    }

    @Override
    protected void imageLongClick() {
    }

    @Override
    protected void onSetView() {
        initViews();
        initView();
        if (jsBridge != null) {
            jsInterface = jsBridge;
        }
        if (jsInterface != null) {
            webView.addJavascriptInterface(jsInterface, jsFunction());
        }
    }
}
