package com.obdera.accmobile.exam.net.type;

import com.obdera.framework.http.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 题库服务器的接口；key 是配置文件中接口路径的键（接在 "examapi" 之后）
 */
public enum ExamRequestType implements RequestParams {

    CENTER("EXAM_QZ_CENTER_INTERFACE"),
    PAPER("EXAM_QZ_PAPER_INTERFACE"),
    EXAM_GET_USER_EDUSUBJECTID("EXAM_GET_USER_EDUSUBJECTID");

    private final String key;
    private final Map<String, String> params = new HashMap<String, String>();

    ExamRequestType(String key) {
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
