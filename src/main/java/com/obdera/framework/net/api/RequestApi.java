package com.obdera.framework.net.api;

import com.obdera.framework.net.api.ApiType;

/**
 * One interface of a server, with the parameters its next call carries.
 */
public interface RequestApi extends ApiType {

    void addParam(String key, String value);
}
