package com.obdera.framework.http.request.data;

import com.obdera.framework.http.request.local.LocalSource;

/**
 * Data a request can answer with without going to the server.
 */
public interface DataLoader<T> extends LocalSource<T> {
}
