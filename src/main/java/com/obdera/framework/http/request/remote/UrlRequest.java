package com.obdera.framework.http.request.remote;

import com.obdera.framework.net.HttpSender;

/**
 * A GET of a URL that carries all its parameters.
 */
public class UrlRequest extends RemoteRequest {

    public UrlRequest(String url) {
        super(url, HttpSender.GET);
    }
}
