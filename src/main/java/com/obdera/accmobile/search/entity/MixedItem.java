package com.obdera.accmobile.search.entity;

import java.io.Serializable;

/**
 * A header of the mixed result list: the category's name, its query type and its view type.
 */
public class MixedItem implements Serializable {

    private String name;
    private String queryType;
    private int type;

    public String getName() {
        return name;
    }

    public String getQueryType() {
        return queryType;
    }

    public int getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
