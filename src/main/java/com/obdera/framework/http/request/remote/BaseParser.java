package com.obdera.framework.http.request.remote;

import com.obdera.framework.net.response.ApiResponse;

import java.util.List;

/**
 * Parser whose subclasses implement parse.
 */
public abstract class BaseParser<T> extends com.obdera.framework.net.request.core.BaseParser<T> {

    public abstract List<T> parse(ApiResponse<T> response, String body);

    @Override
    public List<T> parseResponse(ApiResponse<T> response, String body) {
        return parse(response, body);
    }
}
