package com.obdera.accmobile.faq.entity;

import java.util.List;

/**
 * 辅导及其下的课程
 */
public class FaqMajor {

    private String name;
    private List<FaqCourseItem> courses;

    public String getName() {
        return name;
    }

    public List<FaqCourseItem> getCourses() {
        return courses;
    }

    public List<FaqCourseItem> getItems() {
        return courses;
    }
}
