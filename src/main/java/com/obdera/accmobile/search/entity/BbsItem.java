package com.obdera.accmobile.search.entity;

import java.io.Serializable;

/**
 * A forum post found by the search.
 */
public class BbsItem implements Serializable {

    private String author;
    private String title;
    private String authorUrl;
    private String description;
    private String postId;
    private String time;
    private String url;
    private String forumId;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return description;
    }

    public String getNumber() {
        return postId;
    }

    public String getTime() {
        return time;
    }

    public String getLinkPath() {
        return url;
    }

    public String getTopicId() {
        return postId;
    }

    public String getBoardId() {
        return forumId;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthorUrl(String authorUrl) {
        this.authorUrl = authorUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }
}
