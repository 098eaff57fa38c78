package com.obdera.accmobile.faq.entity;

import java.io.Serializable;

/**
 * 可选的章节
 */
public class ChapterItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
