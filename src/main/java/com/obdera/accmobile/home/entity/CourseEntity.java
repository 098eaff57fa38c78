package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/**
 * 勋章
 */
public class CourseEntity implements Serializable {

    private String medalId;
    private String medalName;
    private String medalImg;
    private String medalOrder;
    private String medalType;
    private String medalCnt;
    private String giveStatus;
    private String describe;
    private String createTime;

    public void setMedalId(String medalId) {
        this.medalId = medalId;
    }

    public String getMedalID() {
        return medalId;
    }

    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public String getMedalImg() {
        return medalImg;
    }

    public void setMedalImg(String medalImg) {
        this.medalImg = medalImg;
    }

    public void setMedalOrder(String medalOrder) {
        this.medalOrder = medalOrder;
    }

    public void setMedalType(String medalType) {
        this.medalType = medalType;
    }

    public void setMedalCnt(String medalCnt) {
        this.medalCnt = medalCnt;
    }

    public void setGiveStatus(String giveStatus) {
        this.giveStatus = giveStatus;
    }

    public String getLightStatus() {
        return giveStatus;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
