/*
 * Describes one chapter or section with its videos, a selection flag and an order. Many accessors
 * alias a single field, so callers can fill the same object using section, chapter or title
 * naming. sectionName is written by setTitle, setSectionName and setChapterName. order is written
 * by setOrder, setSectionOrder and setChapterOrder. In each case the last setter called wins.
 */
package com.obdera.accmobile.course.entity;

import java.io.Serializable;
import java.util.List;

public class CourseSection implements Serializable {
    private String sectionId;
    private String sectionName;
    private String code;
    private String extra;
    private String parentId;
    private String courseId;
    /**
     * Assigned as given by setVideos or setVideoList and returned as is by getVideos; it stays
     * null until one of them is called.
     */
    private List<CourseVideo> videos;
    /**
     * Read by both isSelected and isChapterSelected; false until set.
     */
    private boolean selected;

    public void setTitle(String title) {
        this.sectionName = title;
    }

    public void setVideos(List<CourseVideo> videos) {
        this.videos = videos;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** 以课件 id 标记：试听课件 "1" 为选中 */
    public void setSelected(String cwareId) {
        // Only the exact string "1" selects; null or any other id clears the flag, so "2" gives
        // false.
        setSelected("1".equals(cwareId));
    }

    public boolean isSelected() {
        return selected;
    }

    public String getTitle() {
        return sectionName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public List<CourseVideo> getVideos() {
        return videos;
    }

    public String getExtra() {
        return extra;
    }

    /*
     * The same chapter is named differently by the parsers and DAOs: chapterId is sectionId,
     * chapterName is sectionName, cwId is courseId, outChapterId is parentId, videoList is videos.
     */
    private String order;
    /**
     * cwareId is its own field, separate from courseId, which getCwId and setCwId use.
     */
    private String cwareId;
    private String demoType;
    private String loginFlag;

    public String getChapterId() {
        return sectionId;
    }

    public void setChapterId(String chapterId) {
        this.sectionId = chapterId;
    }

    public String getChapterName() {
        return sectionName;
    }

    public void setChapterName(String chapterName) {
        this.sectionName = chapterName;
    }

    public String getCwId() {
        return courseId;
    }

    public void setCwId(String cwId) {
        this.courseId = cwId;
    }

    public void setOutChapterId(String outChapterId) {
        // setOutChapterId and setOuterChapterId both write parentId, which getParentId reads back.
        this.parentId = outChapterId;
    }

    public void setOuterChapterId(String outChapterId) {
        this.parentId = outChapterId;
    }

    public void setVideoList(List<CourseVideo> videoList) {
        this.videos = videoList;
    }

    /**
     * Same flag as isSelected, so a section marked through setSelected("1") answers true here too.
     */
    public boolean isChapterSelected() {
        return selected;
    }

    public String getSectionOrder() {
        return order;
    }

    public void setSectionOrder(String order) {
        this.order = order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getChapterOrder() {
        return order;
    }

    public void setChapterOrder(String order) {
        this.order = order;
    }

    public String getCwareId() {
        return cwareId;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    public void setDemoType(String demoType) {
        this.demoType = demoType;
    }

    public void setLoginFlag(String loginFlag) {
        this.loginFlag = loginFlag;
    }
}
