package com.obdera.accmobile.jijiao.bean;

import java.io.Serializable;

/**
 * A field of a login form, as BASE_USER_FIELD keeps it under the older names:
 * videoUrl = order1, title = type ("2" a password), duration = name (the hint),
 * sortOrder = value, lessonId = uid, status = loginTypeID.
 */
public class LessonBrief implements Serializable {

    private String order1;
    private String type;
    private String name;
    private String value;
    private String uid;
    private String loginTypeId;

    public String getVideoUrl() {
        return order1;
    }

    public void setVideoUrl(String order1) {
        this.order1 = order1;
    }

    public String getTitle() {
        return type;
    }

    public void setTitle(String type) {
        this.type = type;
    }

    public String getDuration() {
        return name;
    }

    public void setDuration(String name) {
        this.name = name;
    }

    public String getSortOrder() {
        return value;
    }

    public void setSortOrder(String value) {
        this.value = value;
    }

    public String getLessonId() {
        return uid;
    }

    public void setLessonId(String uid) {
        this.uid = uid;
    }

    public String getStatus() {
        return loginTypeId;
    }

    public void setStatus(String loginTypeId) {
        this.loginTypeId = loginTypeId;
    }
}
