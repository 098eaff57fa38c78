package com.obdera.accmobile.home.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 首页展示区的一个模块（栏目）；data 为该模块已加载的列表
 */
public class ColumnBean implements Serializable {

    private String type;
    private String subType;
    private String style;
    private String flag;
    private String name;
    private String title;
    private String userName;
    private String time;
    private String imageUrl;
    private String linkUrl;
    private String columnId;
    private String columnName;
    private String columnKind;
    private String columnStyle;
    private String videoStyle;
    private String watchStatus;
    private String categoryId;
    private String courseEduId;
    private String disId;
    private String firstLevelId;
    private int sortOrder;
    private int sortIndex;
    private boolean checked;
    private boolean needRefresh;
    private transient Object data;
    private transient List<?> bookList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getFlag() {
        return flag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getColumnKind() {
        return columnKind;
    }

    public String getColumnStyle() {
        return columnStyle;
    }

    public String getVideoStyle() {
        return videoStyle;
    }

    public String getWatchStatus() {
        return watchStatus;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCourseEduId() {
        return courseEduId;
    }

    public void setCourseEduId(String courseEduId) {
        this.courseEduId = courseEduId;
    }

    public String getDisId() {
        return disId;
    }

    public String getDisID() {
        return disId;
    }

    public void setFirstLevelId(String firstLevelId) {
        this.firstLevelId = firstLevelId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public List<?> getBookList() {
        return bookList;
    }

    public void setBookList(List<?> bookList) {
        this.bookList = bookList;
    }
}
