package com.obdera.msgcenter.net.api;

import com.obdera.framework.net.request.RequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 消息中心接口；地址为配置中的 mobileapi 加上同名配置项
 */
public enum MessageApi implements RequestParams {
    /** 推送消息列表：uid、push_id、from_row、end_row、categoryID */
    NEW_MESSAGE_LIST;

    private final Map<String, String> params = new LinkedHashMap<>();

    @Override
    public void put(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
