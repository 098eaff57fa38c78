package com.obdera.framework.http.request.local;

import java.util.List;

/**
 * Data a request can answer with without going to the server (a database, a file).
 * A null or empty list sends the request on to the server.
 */
public interface LocalSource<T> {

    List<T> load();
}
