package com.obdera.framework.net.response.parser;

import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.response.ApiResponse;

import java.util.List;

/**
 * Parser that reads the request it parses for (its interface and parameters).
 */
public abstract class BaseParser<T> extends com.obdera.framework.net.request.core.BaseParser<T> {

    public abstract List<T> parse(BaseRequest<T> request, String body);

    @Override
    public List<T> parseResponse(ApiResponse<T> response, String body) {
        return parse((BaseRequest<T>) getRequest(), body);
    }
}
