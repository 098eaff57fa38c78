package com.obdera.framework.net.request.cache;

import com.obdera.framework.http.request.cache.CacheSource;

/**
 * Keeps the last good body of each request, for when the server cannot be reached.
 */
public class CacheHandler extends CacheSource {
}
