package com.obdera.framework.http.request;

import com.obdera.framework.net.api.ApiType;

/**
 * One interface of a server, with the parameters its next call carries.
 */
public interface RequestParams extends ApiType {

    void addParam(String key, String value);

    default void put(String key, String value) {
        addParam(key, value);
    }
}
