package com.obdera.accmobile.coursefree.entity;

/**
 * Posted (tag "course_buy_btn") when the user taps buy on a course of a subject page.
 */
public class CourseBuyEvent {

    private final String courseId;
    private final String eduSubjectId;
    private final String eduSubjectName;

    public CourseBuyEvent(String courseId, String eduSubjectId, String eduSubjectName) {
        this.courseId = courseId;
        this.eduSubjectId = eduSubjectId;
        this.eduSubjectName = eduSubjectName;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getEduSubjectId() {
        return eduSubjectId;
    }

    public String getEduSubjectName() {
        return eduSubjectName;
    }
}
