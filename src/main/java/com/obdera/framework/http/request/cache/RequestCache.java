package com.obdera.framework.http.request.cache;

/**
 * Keeps the last good body of each request, for when the server cannot be reached.
 */
public class RequestCache extends CacheSource {
}
