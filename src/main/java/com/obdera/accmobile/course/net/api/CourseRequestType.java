package com.obdera.accmobile.course.net.api;

import java.util.HashMap;
import java.util.Map;

/**
 * The course server's interfaces. Each constant is one shared instance whose parameters stay
 * until overwritten; CourseApi turns it into an address. key names the path in the properties
 * asset (appended to "courseapi"); post marks the interfaces whose parameters go in the body.
 */
public enum CourseRequestType implements com.obdera.framework.net.request.RequestParams,
        com.obdera.framework.http.params.RequestParams, com.obdera.framework.http.request.RequestParams,
        com.obdera.framework.net.param.RequestParams, com.obdera.framework.net.param.RequestType {

    SUBJECT_LIST("已购科目", "COURSE_SUBJECT_LIST", false),
    SUBJECT_LIST_LOGIN("登录后已购科目", "COURSE_SUBJECT_LIST", false),
    CWARE("课程列表", "COURSE_CWARE_LIST", false),
    CWARE_FREE("免费课程列表", "COURSE_CWARE_FREE_LIST", false),
    HISTORY_ONLINE("听课记录", "COURSE_HISTORY", false),
    UPLOAD_HISTORY_ONLINE("上传听课记录", "COURSE_HISTORY_UPLOAD", true),
    MAJOR_LIST("专业科目", "COURSE_MAJOR_LIST", false),
    VIDEO_LIST("章节视频", "COURSE_VIDEO_LIST", false),
    FREE_VIDEO("免费视频章节", "COURSE_FREE_VIDEO", false),
    FREE_VIDEO_LIST("免费视频", "COURSE_FREE_VIDEO_LIST", false),
    GET_VIDEO_CONDITION("免费视频筛选条件", "COURSE_VIDEO_CONDITION", false),
    STUDY_TOOLS("学习工具", "COURSE_STUDY_TOOLS", false),
    GET_STUDY_TOOLS("学习工具", "COURSE_STUDY_TOOLS", false),
    COURSE_ALL_COURSE("全部课程", "COURSE_ALL_COURSE", false),
    COURSE_SUBSCRIB_COURSE("选课", "COURSE_SUBSCRIBE_COURSE", false),
    Audition_SEARCH("试听搜索", "COURSE_AUDITION_SEARCH", false);

    private final String label;
    private final String key;
    private final boolean post;
    private Map<String, String> params;

    CourseRequestType(String label, String key, boolean post) {
        this.label = label;
        this.key = key;
        this.post = post;
    }

    public boolean isPost() {
        return post;
    }

    @Override
    public void put(String key, String value) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
    }

    @Override
    public void addParam(String key, String value) {
        put(key, value);
    }

    public void putParam(String key, String value) {
        put(key, value);
    }

    @Override
    public Map<String, String> getParams() {
        return params == null ? new HashMap<String, String>() : params;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getDescription() {
        return label;
    }

    @Override
    public String getExtra() {
        return "";
    }

    /** The properties key of the interface's path. */
    @Override
    public String getPath() {
        return key;
    }
}
