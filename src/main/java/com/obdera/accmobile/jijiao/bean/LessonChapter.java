package com.obdera.accmobile.jijiao.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A class (chapter) of a subject's course list. The requests fill it under older names:
 * title = classId, code = className, sortOrder = classOrder.
 */
public class LessonChapter implements Serializable {

    private String classId;
    private String className;
    private int classOrder;
    private ArrayList<LessonItem> lessons;

    public String getClassId() {
        return classId;
    }

    public String getTitle() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setTitle(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public String getCode() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCode(String className) {
        this.className = className;
    }

    public int getClassOrder() {
        return classOrder;
    }

    public void setSortOrder(int classOrder) {
        this.classOrder = classOrder;
    }

    public ArrayList<LessonItem> getLessons() {
        return lessons;
    }

    public void setLessons(ArrayList<LessonItem> lessons) {
        this.lessons = lessons;
    }

    public void setCwares(ArrayList<LessonItem> lessons) {
        this.lessons = lessons;
    }
}
