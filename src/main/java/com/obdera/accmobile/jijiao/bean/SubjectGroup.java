package com.obdera.accmobile.jijiao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A province and its regions, as BASE_PROVINCE keeps it under the older names:
 * subjectId = pid, typeName = code (the first letter of the name), subjectName = position,
 * areaId = title (the name), startTime = exam, endTime = simulation.
 */
public class SubjectGroup implements Serializable {

    private String pid;
    private String code;
    private String position;
    private String title;
    private String exam;
    private String simulation;
    private List<Region> regions;

    public String getSubjectId() {
        return pid;
    }

    public void setSubjectId(String pid) {
        this.pid = pid;
    }

    public String getTypeName() {
        return code;
    }

    public String getFirstLetter() {
        return code;
    }

    public void setTypeName(String code) {
        this.code = code;
    }

    public String getSubjectName() {
        return position;
    }

    public void setSubjectName(String position) {
        this.position = position;
    }

    public String getAreaId() {
        return title;
    }

    public String getName() {
        return title;
    }

    public void setAreaId(String title) {
        this.title = title;
    }

    public String getStartTime() {
        return exam;
    }

    public void setStartTime(String exam) {
        this.exam = exam;
    }

    public String getEndTime() {
        return simulation;
    }

    public void setEndTime(String simulation) {
        this.simulation = simulation;
    }

    public List<Region> getRegions() {
        return regions;
    }

    public void setRegions(List<Region> regions) {
        this.regions = regions;
    }
}
