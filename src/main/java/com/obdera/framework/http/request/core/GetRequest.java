package com.obdera.framework.http.request.core;

import com.obdera.framework.net.HttpSender;

/**
 * A GET of a URL that carries all its parameters.
 */
public class GetRequest extends BaseRequest {

    public GetRequest(String url) {
        super(url, HttpSender.GET);
    }
}
