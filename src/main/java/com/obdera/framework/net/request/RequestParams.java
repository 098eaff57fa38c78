package com.obdera.framework.net.request;

import com.obdera.framework.net.api.ApiType;

import java.util.Map;

/**
 * One interface of a server, with the parameters its next call carries.
 */
public interface RequestParams extends ApiType {

    void put(String key, String value);

    default void addParam(String key, String value) {
        put(key, value);
    }

    default Map<String, String> getParamMap() {
        return getParams();
    }

    default String getLabel() {
        return name();
    }

    default String getExtra() {
        return "";
    }
}
