package com.obdera.accmobile.app.entity;

import java.io.Serializable;

/**
 * What one share sends: title, text, link and picture. The setters under other names (summary,
 * description, target/share/link url, icon) fill the same fields, so a page may set them one way
 * and the share code read them the other.
 */
public class ShareInfo implements Serializable {

    private String title;
    private String content;
    private String url;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescription(String description) {
        this.content = description;
    }

    public String getSummary() {
        return content;
    }

    public String getDescription() {
        return content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShareUrl(String url) {
        this.url = url;
    }

    public void setLinkUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getTargetUrl() {
        return url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIcon(String icon) {
        this.imageUrl = icon;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
