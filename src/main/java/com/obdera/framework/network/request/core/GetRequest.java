package com.obdera.framework.network.request.core;

import com.obdera.framework.net.HttpSender;

/**
 * A GET of a URL that carries all its parameters.
 */
public class GetRequest extends BaseHttpRequest {

    public GetRequest(String url) {
        super(url, HttpSender.GET);
    }
}
