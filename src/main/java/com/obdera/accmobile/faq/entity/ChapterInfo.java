package com.obdera.accmobile.faq.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 提问类别的章节选择：要填写的项和可选章节
 */
public class ChapterInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ChapterGroup> groups;
    private List<ChapterItem> items;

    public List<ChapterGroup> getGroups() {
        return groups;
    }

    public List<ChapterItem> getItems() {
        return items;
    }
}
