package com.obdera.accmobile.home.net.request;

import java.util.HashMap;

/**
 * 一个接口下次调用时携带的参数。发出（sent）之后，下一次调用从空开始，只带调用者这次放进的参数。
 */
public class HomeParams extends HashMap<String, String> {

    private boolean sent;

    @Override
    public String put(String key, String value) {
        begin();
        return super.put(key, value);
    }

    public void addParam(String key, String value) {
        put(key, value);
    }

    public void add(String key, String value) {
        put(key, value);
    }

    /** 这次调用的参数已发出 */
    public void sent() {
        sent = true;
    }

    /** 开始一次调用：上一次已发出的参数不再带上 */
    public void begin() {
        if (sent) {
            sent = false;
            clear();
        }
    }
}
