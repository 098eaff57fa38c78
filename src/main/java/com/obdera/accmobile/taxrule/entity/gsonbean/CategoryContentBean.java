package com.obdera.accmobile.taxrule.entity.gsonbean;

/**
 * 接口返回的一个法规分类
 */
public class CategoryContentBean {

    private String id;
    private String name;
    private String columnId;
    private String columnLevel;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getColumnLevel() {
        return columnLevel;
    }
}
