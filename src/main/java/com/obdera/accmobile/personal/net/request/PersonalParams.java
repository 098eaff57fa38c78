package com.obdera.accmobile.personal.net.request;

import java.util.HashMap;

/**
 * 个人中心接口下次调用时携带的参数
 */
public class PersonalParams extends HashMap<String, String> {

    public void addParam(String key, String value) {
        put(key, value);
    }
}
