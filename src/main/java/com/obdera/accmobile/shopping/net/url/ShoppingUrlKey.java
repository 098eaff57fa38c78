package com.obdera.accmobile.shopping.net.url;

import com.obdera.accmobile.shopping.net.request.CartParams;
import com.obdera.framework.net.url.UrlKey;

/**
 * 选课下单网页；地址取自配置文件中与常量同名的键
 */
public enum ShoppingUrlKey implements UrlKey {

    OrderInfo;

    private final CartParams params = new CartParams();

    @Override
    public void addParam(String key, String value) {
        params.put(key, value);
    }

    @Override
    public CartParams getParams() {
        return params;
    }
}
