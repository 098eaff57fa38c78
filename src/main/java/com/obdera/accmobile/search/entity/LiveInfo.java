package com.obdera.accmobile.search.entity;

import java.io.Serializable;

/**
 * A live class found by the search; state (isOver) 0 not started, 1 live, 2 over.
 */
public class LiveInfo implements Serializable {

    private String headImgUrl;
    private String beginTime;
    private String endTime;
    private String title;
    private String isOver;
    private String liveDescription;
    private String liveType;
    private String mainSpeaker;
    private String mainSpeakerDescription;
    private String roomId;
    private String topicId;
    private String userId;

    public String getImageUrl() {
        return headImgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return mainSpeaker;
    }

    public String getStartTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getState() {
        return isOver;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIsOver(String isOver) {
        this.isOver = isOver;
    }

    public void setLiveDescription(String liveDescription) {
        this.liveDescription = liveDescription;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public void setMainSpeaker(String mainSpeaker) {
        this.mainSpeaker = mainSpeaker;
    }

    public void setMainSpeakerDescription(String mainSpeakerDescription) {
        this.mainSpeakerDescription = mainSpeakerDescription;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
