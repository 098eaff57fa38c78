package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/**
 * 底部菜单项
 */
public class BottomTabEntry implements Serializable {

    private String name;
    private int position;
    private int sort;
    private String normalImageUrl;
    private String selectedImageUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getNormalImageUrl() {
        return normalImageUrl;
    }

    public String getSelectedImageUrl() {
        return selectedImageUrl;
    }

}
