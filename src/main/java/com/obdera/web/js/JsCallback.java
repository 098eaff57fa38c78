package com.obdera.web.js;

import com.obdera.web.support.JsBridge;

/**
 * 网页回调客户端的JS接口
 */
public interface JsCallback extends JsBridge {
}
