package com.obdera.accmobile.coursefree.net.api;

import java.util.HashMap;
import java.util.Map;

/**
 * The course centre's interfaces. Each constant is one shared instance whose parameters stay
 * until overwritten; key names the path in the properties asset (appended to "courseapi").
 */
public enum CourseFreeRequestType implements com.obdera.framework.net.request.RequestParams {

    GET_CATEGORY_LIST("选课中心类别", "COURSEFREE_CATEGORY_LIST"),
    GET_MAJOR_EDU_LIST("类别下的科目", "COURSEFREE_MAJOR_EDU_LIST"),
    GET_FREE_CLASS("科目课程", "COURSEFREE_FREE_CLASS"),
    GET_FREE_DESRIBLE("科目简介", "COURSEFREE_FREE_DESCRIBE");

    private final String label;
    private final String key;
    private final Map<String, String> params = new HashMap<>();

    CourseFreeRequestType(String label, String key) {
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
