package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/**
 * 直播菜单项（辅导分类）
 */
public class LiveMenuItem implements Serializable {

    private String courseEduId;
    private String courseName;
    private String imageUrl;

    public String getCourseEduId() {
        return courseEduId;
    }

    public void setCourseEduId(String courseEduId) {
        this.courseEduId = courseEduId;
    }

    public String getCourseEduID() {
        return courseEduId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
