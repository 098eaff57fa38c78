/*
 * Carries what the player needs to open a video: course, courseware and video ids, a URL, titles,
 * a count, a position and an enabled flag. The same object also serves as a subject record, with
 * the subject setters writing into the player fields. A later player setter therefore overwrites
 * the subject value held in the shared slot.
 */
package com.obdera.accmobile.course.entity;

import java.io.Serializable;

public class PlayerState implements Serializable {
    private String courseId;
    private String cwareId;
    private String videoId;
    private String url;
    private String title;
    private String subtitle;
    private int count;
    private int position;
    /**
     * Starts true, so a state that nobody disables reads as enabled.
     */
    private boolean enabled = true;

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    public String getCwareId() {
        return cwareId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCount() {
        return count;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getPosition() {
        return position;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getTitle() {
        return title;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /*
     * As a subject (see SubjectDao): its id is courseId, its name cwareId, its order position, its
     * board url, its course id title and its mobile title subtitle.
     */
    public void setEduSubjectId(String id) {
        // For example, setEduSubjectId("12") followed by getCourseId() returns "12", and a later
        // setCourseId replaces it.
        this.courseId = id;
    }

    public void setEduSubjectName(String name) {
        this.cwareId = name;
    }

    public void setMobileTitle(String mobileTitle) {
        this.subtitle = mobileTitle;
    }

    public void setBoardId(String boardId) {
        // getUrl therefore returns the board id unless setUrl was called after this.
        this.url = boardId;
    }

    public void setSequence(int sequence) {
        // setSequence(3) makes getPosition() return 3; there is no separate sequence field.
        this.position = sequence;
    }
}
