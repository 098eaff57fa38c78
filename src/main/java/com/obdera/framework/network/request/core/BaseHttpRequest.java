package com.obdera.framework.network.request.core;

import com.obdera.framework.http.request.remote.RemoteRequest;

/**
 * The HTTP side of a request: a GET or a POST of a URL.
 */
public class BaseHttpRequest extends RemoteRequest {

    public BaseHttpRequest(String url, int method) {
        super(url, method);
    }
}
