package com.obdera.accmobile.app.net.api;

import com.obdera.framework.util.ConfigManager;

/**
 * Looks up the start screen's addresses in the configuration; an address missing there is "".
 */
public class ApiKeyStore {

    private static final ApiKeyStore instance = new ApiKeyStore();

    public static ApiKeyStore getInstance() {
        return instance;
    }

    public String getKey(ApiKey key) {
        String value = ConfigManager.getInstance().getProperty(key.name());
        return value == null ? "" : value;
    }
}
