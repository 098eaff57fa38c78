package com.obdera.web.support;

/**
 * 注入网页的JS接口对象；方法用 @JavascriptInterface 标注
 */
public interface JsBridge {
}
