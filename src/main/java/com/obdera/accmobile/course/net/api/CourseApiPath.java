package com.obdera.accmobile.course.net.api;

import java.util.HashMap;
import java.util.Map;

/**
 * The course server's interfaces answered in JSON objects (ResponseParser parses them with Gson).
 * getPath names the path's key in the properties asset; parameters stay until overwritten.
 */
public enum CourseApiPath implements com.obdera.framework.net.param.RequestParams,
        com.obdera.framework.http.params.RequestParams {

    SUBMIT_DATA("提交数据", "COURSE_SUBMIT_DATA"),
    GET_TEMPLE_LIST("临时目录", "COURSE_TEMP_LIST"),
    GET_EDU_SUBJECT_PROMPT("科目提示语", "COURSE_SUBJECT_PROMPT"),
    GET_APPOINTMENT("预约列表", "COURSE_APPOINTMENT_LIST"),
    GET_CLASS_MESSAGE("班级信息", "COURSE_CLASS_MESSAGE"),
    GET_APPOINTMENT_MESSAGE("提交预约", "COURSE_APPOINTMENT_SUBMIT"),
    GET_ERRATA_LIST("勘误列表", "COURSE_ERRATA_LIST"),
    UPDATE_ERRATA("更新勘误", "COURSE_ERRATA_UPDATE");

    private final String label;
    private final String path;
    private final Map<String, String> params = new HashMap<>();

    CourseApiPath(String label, String path) {
        this.label = label;
        this.path = path;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void addParam(String key, String value) {
        params.put(key, value);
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
    public String getDescription() {
        return label;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
