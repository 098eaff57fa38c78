package com.obdera.framework.http.request.core;

import com.obdera.framework.http.request.remote.RemoteRequest;

/**
 * The HTTP side of a request: a GET or a POST of a URL.
 */
public class BaseRequest extends RemoteRequest {

    public BaseRequest(String url, int method) {
        super(url, method);
    }
}
