package com.obdera.accmobile.search.entity;

import java.io.Serializable;

/**
 * A teacher's video found by the search.
 */
public class TeacherInfo implements Serializable {

    private String url;
    private String title;
    private String courseId;
    private String image;
    private String pageview;
    private String subtitle;
    private String teacherId;
    private String teacherName;
    private String videoId;
    private String brief;
    private String abstracts;

    public String getName() {
        return teacherName;
    }

    public String getStudyCount() {
        return pageview;
    }

    public String getImageUrl() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return url;
    }

    public String getBrief() {
        return brief;
    }

    public String getSummary() {
        return abstracts;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPageview(String pageview) {
        this.pageview = pageview;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setAbstracts(String abstracts) {
        this.abstracts = abstracts;
    }
}
