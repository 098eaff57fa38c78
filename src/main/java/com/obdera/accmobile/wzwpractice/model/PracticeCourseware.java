/*
 * Serializable holder for one video-linked entry: its name, id, time, teacher and subject strings
 * plus the CourseItem it belongs to. Each field is read and written through a plain getter and
 * setter with no checks, so any field stays null until it is set.
 */
package com.obdera.accmobile.wzwpractice.model;

import com.obdera.accmobile.course.entity.CourseItem;

import java.io.Serializable;

/**
 * 章节内容model
 */

public class PracticeCourseware implements Serializable{
    /**
     * All string fields default to null, and nothing here parses or validates videoTime.
     */
    private String videoName;
    private String videoId;
    private String videoTime;
    private String teacherName;
    private String subjectName;
    //课件实体
    private CourseItem cware;

    public String getVideoName() {
        return videoName;
    }

    public void setCware(CourseItem cware) {
        this.cware = cware;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public CourseItem getCware() {
        return cware;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
