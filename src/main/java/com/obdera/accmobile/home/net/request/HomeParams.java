package com.obdera.accmobile.home.net.request;

import java.util.HashMap;

/**
 * 一个接口下次调用时携带的参数
 */
public class HomeParams extends HashMap<String, String> {

    public void addParam(String key, String value) {
        put(key, value);
    }

    public void add(String key, String value) {
        put(key, value);
    }
}
