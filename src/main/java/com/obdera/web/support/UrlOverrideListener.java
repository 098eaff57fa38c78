package com.obdera.web.support;

import com.tencent.smtt.sdk.WebView;

/**
 * 由页面自己处理链接跳转
 */
public interface UrlOverrideListener {

    boolean shouldOverrideUrlLoading(WebView view, String url);
}
