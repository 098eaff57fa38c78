package com.obdera.accmobile.timchat.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 群组缓存：群id -> 群名
 */
public class GroupCache {

    private static final GroupCache INSTANCE = new GroupCache();

    private final Map<String, String> groups = new LinkedHashMap<>();

    public static GroupCache getInstance() {
        return INSTANCE;
    }

    public synchronized void clear() {
        groups.clear();
    }
}
