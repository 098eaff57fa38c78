package com.obdera.framework.http.request.core;

import com.obdera.framework.net.HttpSender;

import java.util.HashMap;
import java.util.Map;

/**
 * A POST of the form parameters that getPostParams() returns.
 */
public class PostRequest extends BaseRequest {

    public PostRequest(String url) {
        super(url, HttpSender.POST);
    }

    public Map<String, String> getPostParams() {
        return new HashMap<>();
    }

    @Override
    public Map<String, String> getParams() {
        return getPostParams();
    }
}
