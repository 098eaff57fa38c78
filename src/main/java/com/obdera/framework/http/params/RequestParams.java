package com.obdera.framework.http.params;

import com.obdera.framework.net.api.ApiType;

/**
 * One interface of a server, with the parameters its next call carries. Implemented by the
 * modules' request-type enums.
 */
public interface RequestParams extends ApiType {

    String getDescription();

    String getLabel();

    void addParam(String key, String value);
}
