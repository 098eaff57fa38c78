package com.obdera.accmobile.coursefree.entity;

import java.io.Serializable;

/**
 * A book offered on a subject page; type "0" is an e-book, kept on the shelf when added.
 */
public class CourseFreeBook implements Serializable {

    private String id;
    private String type;
    private String name;
    private String price;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
