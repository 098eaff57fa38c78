package com.obdera.accmobile.search.net.type;

import com.obdera.framework.net.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * The search server's interfaces; key names the path in the properties asset (appended to
 * "mobileapi").
 */
public enum SearchRequestType implements RequestParams {

    SEARCH("搜索", "SEARCH_RESULT"),
    GET_HOT_WORDS("热门搜索词", "SEARCH_HOT_WORDS"),
    GET_BUY_COURSE("课程是否已购", "SEARCH_BUY_COURSE");

    private final String label;
    private final String key;
    private final Map<String, String> params = new HashMap<>();

    SearchRequestType(String label, String key) {
        this.label = label;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Override
    public void put(String key, String value) {
        params.put(key, value);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
