package com.obdera.accmobile.app.http.api;

import com.obdera.framework.net.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Account actions of the member API. Each constant is one shared instance: the parameters put
 * on it stay until they are put again.
 */
public enum ApiAction implements RequestParams {
    /** Change the password: uid, oldpassword, newpassword. */
    RESET_PSW;

    private final Map<String, String> params = new HashMap<>();

    @Override
    public void put(String key, String value) {
        params.put(key, value);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
