package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/**
 * 直播课。列表解析填的字段即界面读的字段：直播编号 zbId 即 id，课程 courseId 即 selcourseId，课程名即 title，
 * 回放地址即 mobileVideoUrl，提醒状态 isFollow 即 followState，播放状态 status、liveStatus、state 即 playFlag
 * （1 直播中，2 未开始，3 已结束，4 制作中），liveType 即 isFree（1 时不需购买）。
 */
public class WebCastBean implements Serializable {

    private int id;
    private String zbCode;
    private String title;
    private String name;
    private String lessonName;
    private String selCourseId;
    private String imageUrl;
    private String videoId;
    private String videoUrl;
    private String startTime;
    private String endTime;
    private String price;
    private String roomNum;
    private String teacherName;
    private String followFlag;
    private String followState;
    private int categoryId;
    private int tutorshipId;
    private int liveFlag;
    private int playFlag;
    private int type;
    private int isFree;
    private int isOpen;
    private int isSale;
    private int rowNum;
    private int source;
    private int fromType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getZbId() {
        return id;
    }

    public void setZbId(int zbId) {
        this.id = zbId;
    }

    public String getZbCode() {
        return zbCode;
    }

    public void setZbCode(String zbCode) {
        this.zbCode = zbCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCourseId() {
        return selCourseId;
    }

    public void setCourseId(String courseId) {
        this.selCourseId = courseId;
    }

    public String getCourseName() {
        return title;
    }

    public void setCourseName(String courseName) {
        this.title = courseName;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getSelCourseId() {
        return selCourseId;
    }

    public void setSelCourseId(String selCourseId) {
        this.selCourseId = selCourseId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setMobileVideoUrl(String mobileVideoUrl) {
        this.videoUrl = mobileVideoUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getIsFollow() {
        return followState;
    }

    public void setIsFollow(String isFollow) {
        this.followState = isFollow;
    }

    public String getFollowFlag() {
        return followFlag;
    }

    public void setFollowFlag(String followFlag) {
        this.followFlag = followFlag;
    }

    public String getFollowState() {
        return followState;
    }

    public void setFollowState(String followState) {
        this.followState = followState;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getTutorshipId() {
        return tutorshipId;
    }

    public void setTutorshipId(int tutorshipId) {
        this.tutorshipId = tutorshipId;
    }

    public int getLiveStatus() {
        return playFlag;
    }

    public void setLiveStatus(int liveStatus) {
        this.playFlag = liveStatus;
    }

    public int getLiveType() {
        return isFree;
    }

    public void setLiveType(int liveType) {
        this.isFree = liveType;
    }

    public void setLiveFlag(int liveFlag) {
        this.liveFlag = liveFlag;
    }

    public int getPlayFlag() {
        return playFlag;
    }

    public void setPlayFlag(int playFlag) {
        this.playFlag = playFlag;
    }

    public int getStatus() {
        return playFlag;
    }

    public void setStatus(int status) {
        this.playFlag = status;
    }

    public int getState() {
        return playFlag;
    }

    public void setState(int state) {
        this.playFlag = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public void setIsSale(int isSale) {
        this.isSale = isSale;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /** The room id a course ware list gives; a bean from a live list has only its id. */
    private String liveId;
    private int roomType;

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLiveId() {
        return liveId != null && liveId.length() > 0 ? liveId : String.valueOf(id);
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    /** The live start time. */
    public void setLiveTime(String liveTime) {
        this.startTime = liveTime;
    }
}
