package com.obdera.accmobile.jijiao.bean;

import java.io.Serializable;

/**
 * The notice of a course: a title and a text (info and content are the same text), the kind of
 * notice, and whether it sends the user to the study centre.
 */
public class Option implements Serializable {

    private String title;
    private String content;
    private String type;
    private String isGotoCenter;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public String getInfo() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsGotoCenter() {
        return isGotoCenter;
    }

    public void setIsGotoCenter(String isGotoCenter) {
        this.isGotoCenter = isGotoCenter;
    }
}
