package com.obdera.accmobile.search.entity;

import java.io.Serializable;

/**
 * A hot search word.
 */
public class HotWordInfo implements Serializable {

    private String name;
    private String sort;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
