package com.obdera.accmobile.scan.bean;

/**
 * 二维码中的信息：scanType 为 1 时是用户名片，userID 为该用户
 */
public class ScanInfo {

    private String scanType;
    private String userId;

    public String getScanType() {
        return scanType;
    }

    public void setScanType(String scanType) {
        this.scanType = scanType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
