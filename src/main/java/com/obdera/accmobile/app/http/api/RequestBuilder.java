package com.obdera.accmobile.app.http.api;

import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.ConfigManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Address and form of a member API action: the "memberapi" address followed by the path the
 * configuration keeps under the action's name; the action's parameters plus the platform source
 * and the time.
 */
public class RequestBuilder {

    public String buildUrl(RequestParams action) {
        ConfigManager config = ConfigManager.getInstance();
        return config.getProperty("memberapi") + config.getProperty(action.name());
    }

    public Map<String, String> buildParams(RequestParams action) {
        Map<String, String> params = new HashMap<>(action.getParams());
        params.put("platformSource", "1");
        params.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        return params;
    }
}
