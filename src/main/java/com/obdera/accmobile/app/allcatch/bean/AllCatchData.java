package com.obdera.accmobile.app.allcatch.bean;

/**
 * One captured event: a page shown ("1") or a view clicked ("2"), with where, when, by whom and
 * on what network. One row of the all_catch table; the field names are the upload's JSON names.
 */
public class AllCatchData {
    private String upDataTime;
    private String clickViewID;
    private String dateType;
    private String attachVC;
    private String currentVC;
    private String viewID;
    private String viewPath;
    private String time;
    private String uid;
    private String netStatus;
    private String netType;
    private String netOperator;
    private String longitude;
    private String latitude;
    private String remarks;
    private String pageName;
    private String appearTime;
    private String disAppearTime;
    private String pageRestTime;

    public String getUpDataTime() {
        return upDataTime;
    }

    public void setUpDataTime(String upDataTime) {
        this.upDataTime = upDataTime;
    }

    public String getClickViewID() {
        return clickViewID;
    }

    public void setClickViewID(String clickViewID) {
        this.clickViewID = clickViewID;
    }

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public String getAttachVC() {
        return attachVC;
    }

    public void setAttachVC(String attachVC) {
        this.attachVC = attachVC;
    }

    public String getCurrentVC() {
        return currentVC;
    }

    public void setCurrentVC(String currentVC) {
        this.currentVC = currentVC;
    }

    public String getViewID() {
        return viewID;
    }

    public void setViewID(String viewID) {
        this.viewID = viewID;
    }

    public String getViewPath() {
        return viewPath;
    }

    public void setViewPath(String viewPath) {
        this.viewPath = viewPath;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNetStatus() {
        return netStatus;
    }

    public void setNetStatus(String netStatus) {
        this.netStatus = netStatus;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getNetOperator() {
        return netOperator;
    }

    public void setNetOperator(String netOperator) {
        this.netOperator = netOperator;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getAppearTime() {
        return appearTime;
    }

    public void setAppearTime(String appearTime) {
        this.appearTime = appearTime;
    }

    public String getDisAppearTime() {
        return disAppearTime;
    }

    public void setDisAppearTime(String disAppearTime) {
        this.disAppearTime = disAppearTime;
    }

    public String getPageRestTime() {
        return pageRestTime;
    }

    public void setPageRestTime(String pageRestTime) {
        this.pageRestTime = pageRestTime;
    }
}
