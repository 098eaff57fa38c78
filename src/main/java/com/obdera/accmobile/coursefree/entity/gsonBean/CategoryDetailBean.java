package com.obdera.accmobile.coursefree.entity.gsonBean;

import java.io.Serializable;

/**
 * A category of the course centre (one tab).
 */
public class CategoryDetailBean implements Serializable {

    private String categoryID;
    private String categoryName;

    public String getCategoryID() {
        return categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
