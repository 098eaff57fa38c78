package com.obdera.framework.net.request.parser;

import com.obdera.framework.http.request.BaseRequest;
import com.obdera.framework.net.param.RequestParams;

/**
 * Parser that knows the interface (apiPath) whose body it parses.
 */
public abstract class BaseParser<T> extends com.obdera.framework.http.request.remote.BaseParser<T> {

    protected RequestParams apiPath;

    @Override
    public void setRequest(BaseRequest<T> request) {
        super.setRequest(request);
        apiPath = request.getRequestType() instanceof RequestParams
                ? (RequestParams) request.getRequestType() : null;
    }
}
