package com.obdera.framework.net.request;

import com.obdera.framework.net.HttpSender;

import java.util.Map;

/**
 * Fetches a URL (method 0 GET, 1 POST with params as the form) and hands the body to
 * onResponse, or the reason of the failure to onError, on the main thread.
 */
public abstract class BaseStringRequest {

    private final int method;
    private final String url;
    private final Map<String, String> params;

    public BaseStringRequest(int method, String url, Map<String, String> params) {
        this.method = method;
        this.url = url;
        this.params = params;
    }

    public abstract void onResponse(String response);

    public abstract void onError(String error);

    public void execute() {
        if (url == null || url.length() == 0) {
            onError("no address");
            return;
        }
        HttpSender.send(method, url, params, new HttpSender.Handler<String>() {
            @Override
            public String parse(String body) {
                return body;
            }

            @Override
            public void onResult(String result) {
                onResponse(result);
            }

            @Override
            public void onError(String message) {
                BaseStringRequest.this.onError(message);
            }
        });
    }

    public void send() {
        execute();
    }
}
