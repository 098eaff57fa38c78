package com.obdera.accmobile.home.widget.listener;

import com.tencent.smtt.sdk.WebView;

/**
 * 金币商城网页通过 JS 发起的操作
 */
public interface StoreActionListener {

    void onLogin(WebView webView, String url);

    void onCopyCode(WebView webView, String code);

    void onLocalRefresh(WebView webView, String code);
}
