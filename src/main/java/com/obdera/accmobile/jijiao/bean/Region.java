package com.obdera.accmobile.jijiao.bean;

import java.io.Serializable;

/**
 * An area (region) of a province, as the BASE_REGION table keeps it, and the account's area that
 * the subject screen gets. The subject screen reads some fields under its own names:
 * agentId = id, name = title, checkState = isOpenAllFuncs, examSwitch = exam,
 * examStatus = simulation; the web login fills them under the older accessors (duration =
 * parentId, playCount = isOpenAllFuncs, studyProgress = LockScreenSecond, videoUrl = exam,
 * cwareId = simulation, cwareType = id, remark = areaId).
 */
public class Region implements Serializable {

    private String id;
    private String parentId;
    private String code;
    private String title;
    private String showRegion;
    private String openAllFuncs;
    private String lockScreenSecond;
    private String free;
    private String areaId;
    private String exam;
    private String simulation;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setDuration(String parentId) {
        this.parentId = parentId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCwareType(String agentId) {
        this.id = agentId;
    }

    /** The region's id, which the logins store as the account's agent. */
    public String getAgentId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return title;
    }

    public String getShowRegion() {
        return showRegion;
    }

    public void setShowRegion(String showRegion) {
        this.showRegion = showRegion;
    }

    public String getOpenAllFuncs() {
        return openAllFuncs;
    }

    public void setOpenAllFuncs(String openAllFuncs) {
        this.openAllFuncs = openAllFuncs;
    }

    public void setPlayCount(String openAllFuncs) {
        this.openAllFuncs = openAllFuncs;
    }

    public String getCheckState() {
        return openAllFuncs;
    }

    public String getOpenFlag() {
        return openAllFuncs;
    }

    public String getLockScreenSecond() {
        return lockScreenSecond;
    }

    public void setLockScreenSecond(String lockScreenSecond) {
        this.lockScreenSecond = lockScreenSecond;
    }

    public void setStudyProgress(String lockScreenSecond) {
        this.lockScreenSecond = lockScreenSecond;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public String getAccountFlag() {
        return free;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setRemark(String areaId) {
        this.areaId = areaId;
    }

    public String getExam() {
        return exam;
    }

    public void setExam(String exam) {
        this.exam = exam;
    }

    public void setVideoUrl(String exam) {
        this.exam = exam;
    }

    public String getExamSwitch() {
        return exam;
    }

    public String getSimulation() {
        return simulation;
    }

    public void setSimulation(String simulation) {
        this.simulation = simulation;
    }

    public void setCwareId(String simulation) {
        this.simulation = simulation;
    }

    public String getExamStatus() {
        return simulation;
    }
}
