package com.obdera.accmobile.exam.entity;

import java.io.Serializable;

/**
 * 考试中心（试卷分类）
 */
public class ExamCenter implements Serializable {

    private String centerId;
    private String centerName;
    private String code;
    private String courseId;
    private String siteCourseId;
    private String cwId;

    public String getCenterId() {
        return centerId;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public String getCenterName() {
        return centerName;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public String getName() {
        return centerName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setSiteCourseId(String siteCourseId) {
        this.siteCourseId = siteCourseId;
    }

    public void setCwId(String cwId) {
        this.cwId = cwId;
    }
}
