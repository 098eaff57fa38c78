package com.obdera.framework.network.request.core;

import com.obdera.framework.net.HttpSender;

/**
 * A POST of the form parameters that getParams() returns.
 */
public class PostRequest extends BaseHttpRequest {

    public PostRequest(String url) {
        super(url, HttpSender.POST);
    }
}
