package com.obdera.framework.net.param;

import com.obdera.framework.net.api.ApiType;

/**
 * One interface of a server, with the parameters its next call carries.
 */
public interface RequestParams extends ApiType {

    String getPath();

    void addParam(String key, String value);

    void put(String key, String value);
}
