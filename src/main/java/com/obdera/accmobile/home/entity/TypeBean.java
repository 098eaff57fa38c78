package com.obdera.accmobile.home.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 类目分组
 */
public class TypeBean implements Serializable {

    private String typeId;
    private String typeName;
    private String key;
    private int order;
    private boolean visible;
    private List<FirstLevelBean> children;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setChildren(List<FirstLevelBean> children) {
        this.children = children;
    }

    public List<FirstLevelBean> getLevelBeans() {
        return children;
    }

    /** 分类名称，同 typeName */
    public void setName(String name) {
        this.typeName = name;
    }

    /** “我的辅导”排在最前，order 为负 */
    public boolean isRecommend() {
        return order < 0;
    }
}
