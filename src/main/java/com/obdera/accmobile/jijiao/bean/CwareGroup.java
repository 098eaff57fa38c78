package com.obdera.accmobile.jijiao.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A chapter of a course ware with its videos. Lists show the chapter name as the header row.
 */
public class CwareGroup implements Serializable {

    private String chapterId;
    private String chapterName;
    private String cwId;
    private String sequence;
    private ArrayList<CwareItem> videos = new ArrayList<>();

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    /** The header text of the chapter in the video lists. */
    public String getChapter() {
        return chapterName;
    }

    /** The header text the download list shows for the chapter. */
    public String getImageUrl() {
        return chapterName;
    }

    public String getCwId() {
        return cwId;
    }

    public void setCwId(String cwId) {
        this.cwId = cwId;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public ArrayList<CwareItem> getVideos() {
        return videos;
    }

    public ArrayList<CwareItem> getItems() {
        return videos;
    }

    public void setVideos(List<CwareItem> videos) {
        this.videos = videos == null ? new ArrayList<CwareItem>() : new ArrayList<>(videos);
    }
}
