package com.obdera.accmobile.shopping.net.request;

import java.util.HashMap;

/**
 * 购物接口下次调用时携带的参数
 */
public class CartParams extends HashMap<String, String> {

    public void addParam(String key, String value) {
        put(key, value);
    }
}
