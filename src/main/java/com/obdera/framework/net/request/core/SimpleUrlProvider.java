package com.obdera.framework.net.request.core;

/**
 * A fixed address.
 */
public class SimpleUrlProvider implements UrlProvider {

    private final String url;

    public SimpleUrlProvider(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
