package com.obdera.accmobile.taxrule.entity;

import java.io.Serializable;

/**
 * 颁布单位；id "-1" 为“所有”
 */
public class OrganizationEntity implements Serializable {

    private String id;
    private String name;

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
}
