package com.obdera.accmobile.jijiao.bean;

import java.io.Serializable;

/**
 * A continuing-education account as the login answer gives it and the loginAccount table keeps
 * it. The table code reads the fields under the names of its own columns' older accessors
 * (remark = isOpenAllFuncs, cwareType = agentId, duration = areaId, cwareId = code,
 * score = isPay, coverUrl = memberId, sortOrder = openCourse, videoUrl = title, viewCount = uid,
 * totalSeconds = userId, status = provinceId, teacherName = provinceName,
 * publishDate = updateTime, createDate = LockScreenSecond, studyProgress = isSimulation,
 * playCount = isExam); the screens use the plain names. Both read the same fields.
 */
public class CwareDetail implements Serializable {

    private String openAllFuncs;
    private int agentId;
    private int areaId;
    private int code;
    private int isPay;
    private String memberId;
    private int openCourse;
    private String title;
    private int uid;
    private int userId;
    private int provinceId;
    private String provinceName;
    private String updateTime;
    private String lockScreenSecond;
    private int simulation;
    private int exam;
    private String msg;
    private String userName;
    private String accountFlag;
    private boolean edit;

    public String getRemark() {
        return openAllFuncs;
    }

    public void setRemark(String openAllFuncs) {
        this.openAllFuncs = openAllFuncs;
    }

    public String getOpenAllFuncs() {
        return openAllFuncs;
    }

    public int getCwareType() {
        return agentId;
    }

    public void setCwareType(int agentId) {
        this.agentId = agentId;
    }

    public int getAgentId() {
        return agentId;
    }

    public int getDuration() {
        return areaId;
    }

    public void setDuration(int areaId) {
        this.areaId = areaId;
    }

    public int getParentId() {
        return areaId;
    }

    public String getAreaId() {
        return String.valueOf(areaId);
    }

    public int getCwareId() {
        return code;
    }

    public void setCwareId(int code) {
        this.code = code;
    }

    /** 0 for a successful login; -2 when the account has to be added first. */
    public int getCode() {
        return code;
    }

    public int getScore() {
        return isPay;
    }

    public void setScore(int isPay) {
        this.isPay = isPay;
    }

    public int getAuthFlag() {
        return isPay;
    }

    public int getBuyState() {
        return isPay;
    }

    public String getCoverUrl() {
        return memberId;
    }

    public void setCoverUrl(String memberId) {
        this.memberId = memberId;
    }

    public int getSortOrder() {
        return openCourse;
    }

    public void setSortOrder(int openCourse) {
        this.openCourse = openCourse;
    }

    public int getActiveFlag() {
        return openCourse;
    }

    public int getOpenState() {
        return openCourse;
    }

    public String getVideoUrl() {
        return title;
    }

    public void setVideoUrl(String title) {
        this.title = title;
    }

    public int getViewCount() {
        return uid;
    }

    public void setViewCount(int uid) {
        this.uid = uid;
    }

    public int getUid() {
        return uid;
    }

    public int getTotalSeconds() {
        return userId;
    }

    public void setTotalSeconds(int userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return provinceId;
    }

    public void setStatus(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getTeacherName() {
        return provinceName;
    }

    public void setTeacherName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getPublishDate() {
        return updateTime;
    }

    public void setPublishDate(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreateDate() {
        return lockScreenSecond;
    }

    public void setCreateDate(String lockScreenSecond) {
        this.lockScreenSecond = lockScreenSecond;
    }

    public String getLockScreenSecond() {
        return lockScreenSecond;
    }

    public int getStudyProgress() {
        return simulation;
    }

    public void setStudyProgress(int simulation) {
        this.simulation = simulation;
    }

    public int getPlayCount() {
        return exam;
    }

    public void setPlayCount(int exam) {
        this.exam = exam;
    }

    public String getExam() {
        return String.valueOf(exam);
    }

    /** The server's message when the login was refused. */
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMessage() {
        return msg;
    }

    public String getCwareName() {
        return msg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return userName;
    }

    public String getAccountFlag() {
        return accountFlag;
    }

    public void setAccountFlag(String accountFlag) {
        this.accountFlag = accountFlag;
    }

    /** True while the account list is in edit mode, where each row shows its remove button. */
    public boolean isFree() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }
}
