package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/**
 * 首页弹窗广告及其显示记录
 */
public class AdvertBean implements Serializable {

    private String imgUrl;
    private String h5Url;
    private String showCount;
    private String remainCount;
    private String intervalHours;
    private String lastShowTime;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getShowCount() {
        return showCount;
    }

    public String getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(String remainCount) {
        this.remainCount = remainCount;
    }

    public String getIntervalHours() {
        return intervalHours;
    }

    public String getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(String lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    /**
     * 更新剩余显示次数；负数按 0 保存
     */
    public void updateRemainCount(String remainCount) {
        try {
            if (Integer.parseInt(remainCount) < 0) {
                remainCount = "0";
            }
        } catch (NumberFormatException e) {
            // 非数字原样保存
        }
        this.remainCount = remainCount;
    }
}
