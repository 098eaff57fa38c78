package com.obdera.accmobile.faq.entity;

import java.io.Serializable;

/**
 * 辅导下的课程，id为其答疑板
 */
public class FaqCourseItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
