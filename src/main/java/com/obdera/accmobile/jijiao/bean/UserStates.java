package com.obdera.accmobile.jijiao.bean;

import java.io.Serializable;

public class UserStates implements Serializable {

    private String needAllUserInfo;
    private String needBuyStudy;
    private String needReplaceDefaultStudy;
    private String needSelCourse;

    public String getNeedAllUserInfo() {
        return needAllUserInfo;
    }

    public void setNeedAllUserInfo(String needAllUserInfo) {
        this.needAllUserInfo = needAllUserInfo;
    }

    public String getNeedBuyStudy() {
        return needBuyStudy;
    }

    public void setNeedBuyStudy(String needBuyStudy) {
        this.needBuyStudy = needBuyStudy;
    }

    public String getNeedReplaceDefaultStudy() {
        return needReplaceDefaultStudy;
    }

    public void setNeedReplaceDefaultStudy(String needReplaceDefaultStudy) {
        this.needReplaceDefaultStudy = needReplaceDefaultStudy;
    }

    public String getNeedSelCourse() {
        return needSelCourse;
    }

    public void setNeedSelCourse(String needSelCourse) {
        this.needSelCourse = needSelCourse;
    }
}
