package com.obdera.framework.http.request.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the last good body of each request (by URL and parameters), so that the request can
 * answer from it when the server cannot be reached.
 */
public class CacheSource {

    private final Map<String, String> bodies = new HashMap<>();

    public synchronized String get(String key) {
        return bodies.get(key);
    }

    public synchronized void put(String key, String body) {
        bodies.put(key, body);
    }
}
