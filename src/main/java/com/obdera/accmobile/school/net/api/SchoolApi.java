package com.obdera.accmobile.school.net.api;

import java.util.HashMap;
import java.util.Map;

/**
 * 面授班接口。每个常量是一个共用实例，参数保留到被覆盖；SchoolUrlBuilder 把它变成地址：
 * mobileapi 加上属性文件中以常量名为键的路径（没有时为 /school/常量名）。
 */
public enum SchoolApi implements com.obdera.framework.net.request.RequestParams,
        com.obdera.framework.http.request.RequestParams {

    GET_USERAUTHORITY(false),
    GET_INDEX_ICON(false),
    GET_NOFACECOURSE(false),
    GET_MY_CLASS(false),
    GET_MONTH_SCHEDULE(false),
    GET_SIGN_RESULT(false),
    REPLY_SIGN_TEACHER(true),
    GET_CODE_PRESERVE(false),
    SCHOOL_STUDY_PLAN(false),
    SCHOOL_GET_CLASS_DATE(false),
    SCHOOL_GET_APPLY_lIST(false),
    SCHOOL_INSERT_CLASS_APPLY(true),
    SCHOOL_GET_WARE_BY_CLASSID(false),
    SCHOOL_GET_SCORE_STUDENT(false),
    SCHOOL_GET_TEACHER_PAPER(false),
    SCHOOL_GET_PAPER_INFOR(false),
    SCHOOL_SAVE_PAPER_SCORE(true);

    private final boolean post;
    private final Map<String, String> params = new HashMap<>();

    SchoolApi(boolean post) {
        this.post = post;
    }

    public boolean isPost() {
        return post;
    }

    @Override
    public void put(String key, String value) {
        params.put(key, value);
    }

    @Override
    public void addParam(String key, String value) {
        put(key, value);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
