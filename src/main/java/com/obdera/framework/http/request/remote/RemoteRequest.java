package com.obdera.framework.http.request.remote;

import java.util.HashMap;
import java.util.Map;

/**
 * The HTTP side of a request: its URL, its method and the form parameters of a POST.
 */
public class RemoteRequest {

    private final String url;
    private final int method;

    public RemoteRequest(String url, int method) {
        this.url = url;
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public int getMethod() {
        return method;
    }

    public Map<String, String> getParams() {
        return new HashMap<>();
    }
}
