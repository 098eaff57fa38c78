package com.obdera.framework.net.task;

import com.obdera.framework.net.HttpSender;

import java.util.Map;

/**
 * Fetches a URL (method 0 GET, 1 POST with params as the form) and hands the body to
 * onSuccess, or the reason of the failure to onFailure, on the main thread.
 */
public abstract class StringTask {

    private final int method;
    private final String url;
    private final Map<String, String> params;

    public StringTask(int method, String url, Map<String, String> params) {
        this.method = method;
        this.url = url;
        this.params = params;
    }

    public abstract void onSuccess(String result);

    public void onFailure(String error) {
        onError(error);
    }

    public void onError(String error) {
    }

    public void execute() {
        if (url == null || url.length() == 0) {
            onFailure("no address");
            return;
        }
        HttpSender.send(method, url, params, new HttpSender.Handler<String>() {
            @Override
            public String parse(String body) {
                return body;
            }

            @Override
            public void onResult(String result) {
                onSuccess(result);
            }

            @Override
            public void onError(String message) {
                onFailure(message);
            }
        });
    }

    public void start() {
        execute();
    }
}
