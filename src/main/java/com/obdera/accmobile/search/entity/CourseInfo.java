package com.obdera.accmobile.search.entity;

import java.io.Serializable;

/**
 * A course (exam subject) found by the search.
 */
public class CourseInfo implements Serializable {

    private String eduSubjectId;
    private String eduSubjectImg;
    private String eduSubjectName;
    private String siteId;


    public String getEduSubjectName() {
        return eduSubjectName;
    }
    public void setEduSubjectId(String eduSubjectId) {
        this.eduSubjectId = eduSubjectId;
    }

    public void setEduSubjectImg(String eduSubjectImg) {
        this.eduSubjectImg = eduSubjectImg;
    }

    public void setEduSubjectName(String eduSubjectName) {
        this.eduSubjectName = eduSubjectName;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }
}
