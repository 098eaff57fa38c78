package com.obdera.accmobile.jijiao.bean;

import java.io.Serializable;

/**
 * A lesson (course ware) of a subject, as the CWARE and HISTORY tables keep it. The course
 * lists fill it under older names, read back the same way: teacher = cwId, description = cwareId,
 * imageUrl = cwareUrl, chapterId = pointOpenMode, duration = cwareName, videoUrl = isOpen,
 * coverUrl = courseHour, pageUrl = userStudy, sortOrder = order, title = studyId,
 * remark = studyTime, watchCount = downloadedCount, totalPages = videoCount; extra1 and extra2 are
 * the video and chapter last played.
 */
public class LessonItem implements Serializable {

    private String studyId;
    private String cwId;
    private String cwareId;
    private String cwareName;
    private String cwareUrl;
    private String isOpen;
    private String userStudy;
    private String courseHour;
    private String pointOpenMode;
    private int order;
    private String studyTime;
    private String lastTime;
    private int downloadedCount;
    private int videoCount;
    private String videoId;
    private String videoChapterId;
    private String videoName;

    public String getStudyId() {
        return studyId;
    }

    public String getTitle() {
        return studyId;
    }

    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }

    public String getCwId() {
        return cwId;
    }

    public String getTeacher() {
        return cwId;
    }

    public void setCwId(String cwId) {
        this.cwId = cwId;
    }

    public void setTeacher(String cwId) {
        this.cwId = cwId;
    }

    public String getCwareId() {
        return cwareId;
    }

    public String getDescription() {
        return cwareId;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    public void setDescription(String cwareId) {
        this.cwareId = cwareId;
    }

    public String getCwareName() {
        return cwareName;
    }

    public String getDuration() {
        return cwareName;
    }

    public void setCwareName(String cwareName) {
        this.cwareName = cwareName;
    }

    public void setDuration(String cwareName) {
        this.cwareName = cwareName;
    }

    public String getCwareUrl() {
        return cwareUrl;
    }

    public String getImageUrl() {
        return cwareUrl;
    }

    public void setCwareUrl(String cwareUrl) {
        this.cwareUrl = cwareUrl;
    }

    public void setImageUrl(String cwareUrl) {
        this.cwareUrl = cwareUrl;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public String getVideoUrl() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public void setVideoUrl(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getUserStudy() {
        return userStudy;
    }

    public String getPageUrl() {
        return userStudy;
    }

    public void setUserStudy(String userStudy) {
        this.userStudy = userStudy;
    }

    public void setPageUrl(String userStudy) {
        this.userStudy = userStudy;
    }

    public String getCourseHour() {
        return courseHour;
    }

    public String getCoverUrl() {
        return courseHour;
    }

    public void setCourseHour(String courseHour) {
        this.courseHour = courseHour;
    }

    public void setCoverUrl(String courseHour) {
        this.courseHour = courseHour;
    }

    public String getPointOpenMode() {
        return pointOpenMode;
    }

    public String getChapterId() {
        return pointOpenMode;
    }

    public void setPointOpenMode(String pointOpenMode) {
        this.pointOpenMode = pointOpenMode;
    }

    public void setChapterId(String pointOpenMode) {
        this.pointOpenMode = pointOpenMode;
    }

    public int getOrder() {
        return order;
    }

    public void setSortOrder(int order) {
        this.order = order;
    }

    public String getStudyTime() {
        return studyTime;
    }

    public String getRemark() {
        return studyTime;
    }

    public void setStudyTime(String studyTime) {
        this.studyTime = studyTime;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public int getDownloadedCount() {
        return downloadedCount;
    }

    public int getWatchCount() {
        return downloadedCount;
    }

    public void setDownloadedCount(int downloadedCount) {
        this.downloadedCount = downloadedCount;
    }

    public int getTotalPages() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public String getExtra1() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getExtra2() {
        return videoChapterId;
    }

    public void setVideoChapterId(String videoChapterId) {
        this.videoChapterId = videoChapterId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
