package com.obdera.framework.http.request.cache;

import android.util.LruCache;

/**
 * Keeps the last good body of each request (by URL and parameters), so that a request can
 * answer from it when the server cannot be reached. The bodies are shared by all requests of
 * the process, so a cache built anew for each call still finds what an earlier one kept.
 */
public class CacheSource {

    private static final LruCache<String, String> BODIES = new LruCache<>(200);

    public String get(String key) {
        return BODIES.get(key);
    }

    public void put(String key, String body) {
        BODIES.put(key, body);
    }
}
