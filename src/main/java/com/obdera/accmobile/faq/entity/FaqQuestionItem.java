package com.obdera.accmobile.faq.entity;

import java.io.Serializable;

/**
 * 答疑板下的提问类别
 */
public class FaqQuestionItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
