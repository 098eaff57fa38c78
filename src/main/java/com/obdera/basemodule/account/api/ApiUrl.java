package com.obdera.basemodule.account.api;

import com.obdera.framework.http.params.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号模块的接口，地址由ApiClient从配置中按名称读取
 */
public enum ApiUrl implements RequestParams {

    OFFLINE_TIME("获取离线使用时间");

    private String description;

    private Map<String, String> params;

    ApiUrl(String description) {
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public Map<String, String> getParams() {
        return params == null ? new HashMap<String, String>() : params;
    }

    @Override
    public String getLabel() {
        return name();
    }

    @Override
    public void addParam(String key, String value) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put(key, value);
    }
}
