package com.obdera.accmobile.search.entity;

import java.io.Serializable;

/**
 * A knowledge point of a course found by the search.
 */
public class ChapterPointInfo implements Serializable {

    private String chapterId;
    private String chapterName;
    private String courseEduId;
    private String courseEduName;
    private String courseId;
    private String courseName;
    private String cwareId;
    private String cwareImg;
    private String cwId;
    private String eduSubjectId;
    private String eduSubjectName;
    private String pointId;
    private String pointName;
    private String videoId;
    private String videoName;
    private String cwareUrl;

    public String getImageUrl() {
        return cwareImg;
    }

    public String getName() {
        return pointName;
    }

    public String getChapterNo() {
        return chapterName;
    }

    public String getPointNo() {
        return videoName;
    }

    public String getCwareId() {
        return cwareId;
    }

    public String getCwId() {
        return cwId;
    }

    public String getCwareUrl() {
        return cwareUrl;
    }

    public String getSchoolId() {
        return courseEduId;
    }

    public String getEduSubjectId() {
        return eduSubjectId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getPointId() {
        return pointId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setCourseEduId(String courseEduId) {
        this.courseEduId = courseEduId;
    }

    public void setCourseEduName(String courseEduName) {
        this.courseEduName = courseEduName;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    public void setCwareImg(String cwareImg) {
        this.cwareImg = cwareImg;
    }

    public void setCwId(String cwId) {
        this.cwId = cwId;
    }

    public void setEduSubjectId(String eduSubjectId) {
        this.eduSubjectId = eduSubjectId;
    }

    public void setEduSubjectName(String eduSubjectName) {
        this.eduSubjectName = eduSubjectName;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
