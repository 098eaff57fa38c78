package com.obdera.framework.net.request.core;

import com.obdera.framework.net.response.ApiResponse;

import java.util.List;

/**
 * Parser of the requests of this package: subclasses implement parseResponse.
 */
public abstract class BaseParser<T> extends com.obdera.framework.http.request.remote.BaseParser<T> {

    public abstract List<T> parseResponse(ApiResponse<T> response, String body);

    @Override
    public List<T> parse(ApiResponse<T> response, String body) {
        return parseResponse(response, body);
    }
}
