package com.obdera.framework.net.request.local;

/**
 * Data a request can answer with without going to the server.
 */
public interface LocalSource<T> extends com.obdera.framework.http.request.local.LocalSource<T> {
}
