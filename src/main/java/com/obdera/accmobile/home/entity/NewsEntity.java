package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/**
 * 资讯
 */
public class NewsEntity implements Serializable {

    private String newsId;
    private String disId;
    private String title;
    private String type;
    private String flag;
    private String imageUrl;
    private String url;
    private String webUrl;
    private String videoUrl;
    private String newsTime;
    private String newsUser;
    private String teacherName;
    private String shareId;
    private String sharePic;
    private boolean read;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsID() {
        return newsId;
    }

    public String getDisId() {
        return disId;
    }

    public String getDisID() {
        return disId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFlag() {
        return flag;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getNewsTime() {
        return newsTime;
    }

    public void setPublishTime(String publishTime) {
        this.newsTime = publishTime;
    }

    public String getNewsUser() {
        return newsUser;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getShareID() {
        return shareId;
    }

    public String getSharePic() {
        return sharePic;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
