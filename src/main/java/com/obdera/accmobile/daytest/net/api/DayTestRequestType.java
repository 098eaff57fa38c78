package com.obdera.accmobile.daytest.net.api;

import com.obdera.framework.net.param.RequestType;

import java.util.HashMap;
import java.util.Map;

/**
 * The daily practice's interfaces. Each constant is one shared instance whose parameters stay
 * until overwritten; key names the path in the properties asset (appended to "mobileapi").
 */
public enum DayTestRequestType implements RequestType {

    DAYTEST_GETCALENDARINFO("DAYTEST_CALENDAR_INFO"),
    DAYTEST_GETQUESTIONANDOPTIONS("DAYTEST_QUESTION"),
    DAYTEST_SUBMITANSWER("DAYTEST_SUBMIT_ANSWER");

    private final String key;
    private final Map<String, String> params = new HashMap<>();

    DayTestRequestType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Override
    public void addParam(String key, String value) {
        params.put(key, value);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
