package com.obdera.accmobile.taxrule.entity;

import java.io.Serializable;

/**
 * 法规分类；id "-1" 为“所有”
 */
public class CategoryEntity implements Serializable {

    private String id;
    private String name;
    private String columnId;
    private String columnLevel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumnLevel() {
        return columnLevel;
    }

    public void setColumnLevel(String columnLevel) {
        this.columnLevel = columnLevel;
    }
}
