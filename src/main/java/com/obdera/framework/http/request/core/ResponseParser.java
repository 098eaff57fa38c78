package com.obdera.framework.http.request.core;

import com.obdera.framework.http.params.RequestParams;
import com.obdera.framework.http.request.BaseRequest;
import com.obdera.framework.http.request.remote.BaseParser;

/**
 * Parser that knows the interface (requestParams) whose body it parses.
 */
public abstract class ResponseParser<T> extends BaseParser<T> {

    protected RequestParams requestParams;

    @Override
    public void setRequest(BaseRequest<T> request) {
        super.setRequest(request);
        requestParams = request.getRequestType() instanceof RequestParams
                ? (RequestParams) request.getRequestType() : null;
    }
}
