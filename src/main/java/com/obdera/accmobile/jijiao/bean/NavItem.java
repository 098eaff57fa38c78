package com.obdera.accmobile.jijiao.bean;

import java.io.Serializable;

/**
 * A study subject, as the SUBJECT table keeps it. The subject list request fills it under older
 * names: code = endDate, name = showOrder, subtitle = studyId, iconUrl = studyName,
 * linkUrl = studyNeed, sortOrder = userProgress, status = userStudy. The subject screen reads
 * id = studyId, name = studyName, needInfo = studyNeed, progress = userProgress and
 * timeCount = userStudy.
 */
public class NavItem implements Serializable {

    private String endDate;
    private String showOrder;
    private String studyId;
    private String studyName;
    private String studyNeed;
    private String userProgress;
    private String userStudy;

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setCode(String endDate) {
        this.endDate = endDate;
    }

    public String getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(String showOrder) {
        this.showOrder = showOrder;
    }

    public void setName(String showOrder) {
        this.showOrder = showOrder;
    }

    public String getStudyId() {
        return studyId;
    }

    public String getSubtitle() {
        return studyId;
    }

    public String getId() {
        return studyId;
    }

    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }

    public void setSubtitle(String studyId) {
        this.studyId = studyId;
    }

    public String getStudyName() {
        return studyName;
    }

    public String getIconUrl() {
        return studyName;
    }

    public String getName() {
        return studyName;
    }

    public void setStudyName(String studyName) {
        this.studyName = studyName;
    }

    public void setIconUrl(String studyName) {
        this.studyName = studyName;
    }

    public String getStudyNeed() {
        return studyNeed;
    }

    public String getNeedInfo() {
        return studyNeed;
    }

    public void setStudyNeed(String studyNeed) {
        this.studyNeed = studyNeed;
    }

    public void setLinkUrl(String studyNeed) {
        this.studyNeed = studyNeed;
    }

    public String getUserProgress() {
        return userProgress;
    }

    public String getProgress() {
        return userProgress;
    }

    public void setUserProgress(String userProgress) {
        this.userProgress = userProgress;
    }

    public void setSortOrder(String userProgress) {
        this.userProgress = userProgress;
    }

    public String getUserStudy() {
        return userStudy;
    }

    public String getTimeCount() {
        return userStudy;
    }

    public void setUserStudy(String userStudy) {
        this.userStudy = userStudy;
    }

    public void setStatus(String userStudy) {
        this.userStudy = userStudy;
    }
}
