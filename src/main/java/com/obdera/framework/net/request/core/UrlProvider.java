package com.obdera.framework.net.request.core;

/**
 * Gives the address a request calls.
 */
public interface UrlProvider {

    String getUrl();
}
