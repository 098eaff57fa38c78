package com.obdera.accmobile.search.entity;

import java.io.Serializable;

/**
 * A news item found by the search.
 */
public class NewsInfo implements Serializable {

    private String description;
    private String descriptionInfo;
    private String id;
    private String orgDescription;
    private String ranking;
    private String source;
    private String stype;
    private String tag;
    private String time;
    private String title;
    private String url;

    public String getNewsId() {
        return id;
    }

    public String getFlag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getPublishTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return stype;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionInfo(String descriptionInfo) {
        this.descriptionInfo = descriptionInfo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrgDescription(String orgDescription) {
        this.orgDescription = orgDescription;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
