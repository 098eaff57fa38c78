package com.obdera.framework.data.request;

import com.obdera.framework.net.api.ApiType;

/**
 * One interface of a server, with the parameters its next call carries.
 */
public interface RequestType extends ApiType {

    void addParam(String key, String value);
}
