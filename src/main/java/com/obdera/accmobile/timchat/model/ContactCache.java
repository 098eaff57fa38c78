package com.obdera.accmobile.timchat.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 好友缓存：标识 -> 显示名
 */
public class ContactCache {

    private static final ContactCache INSTANCE = new ContactCache();

    private final Map<String, String> contacts = new LinkedHashMap<>();

    public static ContactCache getInstance() {
        return INSTANCE;
    }

    public synchronized void clear() {
        contacts.clear();
    }
}
