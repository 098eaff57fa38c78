package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/**
 * 名师
 */
public class Teacher implements Serializable {

    private String teacherId;
    private String teacherName;
    private String teacherBrief;
    private String teacherImage;
    private String teacherMobileUrl;
    private String teachFeature;
    private String row;

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getName() {
        return teacherName;
    }

    public String getTeacherBrief() {
        return teacherBrief;
    }

    public void setTeacherBrief(String teacherBrief) {
        this.teacherBrief = teacherBrief;
    }

    public String getTeacherImage() {
        return teacherImage;
    }

    public void setTeacherImage(String teacherImage) {
        this.teacherImage = teacherImage;
    }

    public void setTeacherMobileUrl(String teacherMobileUrl) {
        this.teacherMobileUrl = teacherMobileUrl;
    }

    public String getUrl() {
        return teacherMobileUrl;
    }

    public void setTeachFeature(String teachFeature) {
        this.teachFeature = teachFeature;
    }

    public void setRow(String row) {
        this.row = row;
    }
}
