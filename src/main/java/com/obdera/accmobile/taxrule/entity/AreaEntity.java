package com.obdera.accmobile.taxrule.entity;

/**
 * 地区：id 0 为全国。搜索页用 areaId/areaName，结果页用 id/name，指同一组值
 */
public class AreaEntity {

    private int id;
    private String name;
    private String enName;

    public AreaEntity() {
    }

    public AreaEntity(int id, String name, String enName) {
        this.id = id;
        this.name = name;
        this.enName = enName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setAreaId(int areaId) {
        this.id = areaId;
    }

    public String getAreaName() {
        return name;
    }

    public void setAreaName(String areaName) {
        this.name = areaName;
    }

    public void setAreaEnName(String areaEnName) {
        this.enName = areaEnName;
    }
}
