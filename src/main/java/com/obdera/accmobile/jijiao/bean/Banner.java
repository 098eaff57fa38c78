package com.obdera.accmobile.jijiao.bean;

import java.io.Serializable;

/**
 * A check point of a video (the KNOWLEDGE table), under its older names: title = PointID,
 * imageUrl = VideoID, linkUrl = PointName, remark = PointTime, createTime = BackTime,
 * updateTime = TestID.
 */
public class Banner implements Serializable {

    private String pointId;
    private String videoId;
    private String pointName;
    private String pointTime;
    private String backTime;
    private String testId;

    public String getTitle() {
        return pointId;
    }

    public String getId() {
        return pointId;
    }

    public void setTitle(String pointId) {
        this.pointId = pointId;
    }

    public String getImageUrl() {
        return videoId;
    }

    public void setImageUrl(String videoId) {
        this.videoId = videoId;
    }

    public String getLinkUrl() {
        return pointName;
    }

    public void setLinkUrl(String pointName) {
        this.pointName = pointName;
    }

    public String getRemark() {
        return pointTime;
    }

    public void setRemark(String pointTime) {
        this.pointTime = pointTime;
    }

    public String getCreateTime() {
        return backTime;
    }

    public void setCreateTime(String backTime) {
        this.backTime = backTime;
    }

    public String getUpdateTime() {
        return testId;
    }

    public void setUpdateTime(String testId) {
        this.testId = testId;
    }
}
