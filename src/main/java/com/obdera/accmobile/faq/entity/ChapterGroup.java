package com.obdera.accmobile.faq.entity;

import java.io.Serializable;

/**
 * 提问时需填写的一项：type为0时选择章节，attrName为页码、题号或节时填写该项
 */
public class ChapterGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String attrName;

    public String getType() {
        return type;
    }

    public String getAttrName() {
        return attrName;
    }
}
