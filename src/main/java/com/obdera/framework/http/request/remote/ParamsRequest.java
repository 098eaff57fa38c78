package com.obdera.framework.http.request.remote;

import com.obdera.framework.net.HttpSender;

/**
 * A POST of the form parameters that {@link #getParams()} returns.
 */
public class ParamsRequest extends RemoteRequest {

    public ParamsRequest(String url) {
        super(url, HttpSender.POST);
    }
}
