package com.obdera.framework.network.request.core;

import com.obdera.framework.http.request.BaseRequest;
import com.obdera.framework.network.params.RequestParams;

/**
 * Parser that knows the interface (urlType) whose body it parses.
 */
public abstract class BaseParser<T> extends com.obdera.framework.http.request.remote.BaseParser<T> {

    protected RequestParams urlType;

    @Override
    public void setRequest(BaseRequest<T> request) {
        super.setRequest(request);
        urlType = request.getRequestType() instanceof RequestParams
                ? (RequestParams) request.getRequestType() : null;
    }
}
