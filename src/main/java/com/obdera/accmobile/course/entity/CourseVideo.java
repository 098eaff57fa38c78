/*
 * Represents one playable or downloadable video. It extends DownloadItem, so the video name, play
 * URL and video id live in inherited storage. Its own fields hold display text, progress flags and
 * ordering. Several accessors are routed elsewhere: setTitle and getTitle use the video name,
 * setStartTime and setEndTime fill tag and code, and getMemo and getSource read fields other than
 * their own.
 */
package com.obdera.accmobile.course.entity;

import com.obdera.classroom.cwarepackage.DownloadItem;

public class CourseVideo extends DownloadItem {
    private int duration;
    private String name;
    private String tag;
    private String memo;
    /**
     * cover, note, description, videoUrl and thumbnail start as empty strings rather than null, so
     * their getters return "" until they are set.
     */
    private String cover = "";
    private String note = "";
    private String code;
    private String description = "";
    private String chapterId;
    private String videoUrl = "";
    private String thumbnail = "";
    private String cwareId;

    private boolean locked = false;
    private boolean completed;
    private boolean playable;
    private int order = 0;
    private int sortIndex;
    private String source;
    private boolean finished = false;
    private int progress = 0;

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setTitle(String title) {
        // Delegates to the inherited setVideoName, so getTitle reads the same value back.
        setVideoName(title);
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return finished;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    /** 知识点的起止时间：知识点列表显示、按播放位置选中知识点时读 tag / code */
    public void setStartTime(String startTime) {
        // setStartTime and setEndTime share storage with setTag and setCode, so calling either
        // pair overwrites the other.
        setTag(startTime);
    }

    public void setEndTime(String endTime) {
        setCode(endTime);
    }

    /** 直接播放的地址（如补课课件） */
    public void setUrl(String url) {
        // Goes to the inherited setPlayUrl rather than to videoUrl, so getVideoUrl and getSource
        // are not affected by it.
        setPlayUrl(url);
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    public boolean isCompleted() {
        return completed;
    }

    public String getCwareId() {
        return cwareId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDuration() {
        return duration;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isPlayable() {
        return playable;
    }

    public String getName() {
        return name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNote() {
        return note;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getTag() {
        return tag;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return getVideoName();
    }

    /** The adapters match the playing video on this name: it answers the video id. */
    public String getMemo() {
        return getVideoId();
    }

    /** The video's address: CourseDao keeps it in source, CourseDownloadDao in videoUrl. */
    @Override
    public String getSource() {
        // Because videoUrl defaults to "", this returns "" rather than null when neither field was
        // set; an explicit setSource(null) also falls back to videoUrl.
        return source != null ? source : getVideoUrl();
    }

}
