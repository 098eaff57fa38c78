package com.obdera.accmobile.course.entity;

import java.io.Serializable;

/**
 * A teacher to filter free videos by.
 */
public class Teacher implements Serializable {

    private String name;
    private String id;

    public Teacher() {
    }

    public Teacher(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setTeacherId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setTeacherName(String name) {
        this.name = name;
    }
}
