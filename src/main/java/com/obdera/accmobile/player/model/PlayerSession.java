/*
 * Tracks the playback position across all videos of a list of course chapters. The constructor
 * flattens each chapter's video list into one list in chapter order, records its size in
 * videoCount and picks the current video at the start index. The move, select and peek methods
 * shift index and refresh current through getVideoAt's bounds check. getCurrentChapter walks the
 * chapters again to find which chapter owns index. loadUrl picks a URL according to mode,
 * preferences and state, marks the current video's play state, and writes the URL into that
 * video's name.
 */
package com.obdera.accmobile.player.model;

import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.course.entity.CourseSection;
import com.obdera.accmobile.course.entity.CourseVideo;
import com.obdera.framework.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlayerSession implements Serializable {

    /**
     * The list last given to initChapters with a non-null value, or null when the constructor got
     * null.
     */
    private ArrayList<CourseSection> chapters = null;
    private List<CourseVideo> videos = null;
    /**
     * The size of videos after the last non-null initChapters call. A null argument resets it to 0
     * even though videos is kept, and then getVideoAt and selectIndex reject every index.
     */
    public int videoCount = 0;

    /**
     * The video at index, or null when index is out of range. getVideoLength, getVideoSize and
     * getVideoId call it without a null test, so they require a valid selection.
     */
    private CourseVideo current;

    public int startIndex = 0;
    private int index;
    /**
     * Stays -1 until setSourceId runs; loadUrl stores its videoState argument here.
     */
    private int sourceId = -1;
    private int mode;

    /**
     * @param startIndex 开始播放的课程资源下标
     * @param chapters   课程章节结构资源
     */
    public PlayerSession(int startIndex, ArrayList<CourseSection> chapters) {
        // There is no range check at this point. For example, a start index of 5 with 3 videos
        // makes getVideoAt return null, so current is null.
        this.index = startIndex;
        this.chapters = chapters;
        // initChapters stores the count in videoCount; a later initChapters call rebuilds videos
        // and updates videoCount to match.
        initChapters(this.chapters);
        this.current = getVideoAt(this.index);
    }

    /**
     * 收集所有视频
     *
     * @return
     */
    private int collectVideos() {
        int size = 0;
        // A new list is made on each call, so repeated initChapters calls never add to an old
        // list. Chapters holding 2, null and 3 videos give 5 entries in chapter order.
        videos = new ArrayList<CourseVideo>();
        for (int i = 0; i < this.chapters.size(); i++) {
            if (this.chapters.get(i).getVideos() != null)
                videos.addAll(this.chapters.get(i).getVideos());
        }
        size = videos.size();
        return size;
    }

    /*take url -> 提取url*/
    private String takePlayUrl() {
        String url = getPlayUrl();
        // Reads the URL before changing the state; takePlayUrl marks state 1, while resolveUrl
        // marks 0.
        setPlayState(1);
        return url;
    }

    private String resolveUrl() {
        String url;
        // When the play-type preference is "1", the local URL is tried first and the download URL
        // is used if the local one is null or empty. Any other preference uses the download URL
        // directly.
        if ("1".equals(AppPreferences.getInstance().getPlayVideoType())) {
            url = getLocalUrl();
            if (StringUtil.isEmpty(url)) url = getDownloadUrl();
        } else {
            url = getDownloadUrl();
        }
        setPlayState(0);
        return url;
    }

    /**
     * 视频初始化，统计所有视频
     *
     * @param chapters
     * @return
     */
    public int initChapters(ArrayList<CourseSection> chapters) {
        int count = 0;
        // Tests the argument: when it is null nothing is collected, the field and videos stay as
        // they were and 0 is returned. A null list in the constructor gives videoCount 0.
        if (chapters != null) {
            this.chapters = chapters;
            count = collectVideos();
        }
        this.videoCount = count;
        return count;
    }

    public CourseVideo getVideoAt(int index) {
        CourseVideo v = null;
        boolean ok = true;
        // The checks are combined with &=; the upper bound is tested separately against
        // videoCount, which collectVideos set from this same list.
        ok &= index > -1;
        ok &= videos != null;
        if (ok && index < videoCount) {
            v = videos.get(index);
        }
        return v;
    }

    /**
     * Counts videos chapter by chapter in the same order as collectVideos and skips null or empty
     * lists, so a flat index maps back to its chapter. With chapters of 2 and 3 videos, index 3
     * returns the second chapter. A negative index or one past the end returns null.
     */
    public CourseSection getCurrentChapter() {
        CourseSection section = null;
        if (chapters == null || chapters.size() == 0)
            return section;
        int tmp = 0;
        for (int i = 0; i < chapters.size(); i++) {
            List<CourseVideo> tmpVideos = chapters.get(i).getVideos();
            if (tmpVideos == null || tmpVideos.size() == 0)
                continue;
            for (int j = 0; j < tmpVideos.size(); j++) {
                if (tmp == index) {
                    section = chapters.get(i);
                    return section;
                }
                tmp++;
            }
        }
        return section;
    }

    /**
     * 根据不同播放条件处理当前video的url
     *
     * @param videoState ，视频播放状态
     * @param mode       ,视频来源
     */
    public void loadUrl(int videoState, int mode) {
        String url = null;
        this.mode = mode;
        setSourceId(videoState);
        if (this.mode == 0) {
            if (videoState == -1) {
                if (AppPreferences.getInstance().getMediacheck() == 0) {
                    url = resolveUrl();
                } else {
                    url = takePlayUrl();
                }
            } else {
                setPlayState(videoState);
                url = getDownloadUrl();
            }
        } else if (this.mode == 1) {
            url = takePlayUrl();
        } else if (this.mode == 3) {
            url = resolveUrl();
        }
        // The chosen URL, possibly null, replaces the video's name, and getVideoId returns that
        // name afterwards.
        if (this.current != null)
            this.current.setName(url);
    }

    public List<CourseVideo> getVideos() {
        return videos;
    }

    public void setPlayState(int state) {
        if (this.current != null)
            this.current.setPlayState(state);
    }

    //获取视频名
    public String getVideoTitle() {
        return this.current != null ? StringUtil.nullToEmpty(this.current.getTitle()) : "";
    }

    /**
     * An index outside 0 to videoCount-1 returns false and leaves index and current unchanged.
     */
    public boolean selectIndex(int index) {
        boolean ok = false;
        if (index > -1 && index < videoCount) {
            this.index = index;
            this.current = getVideoAt(this.index);
            ok = true;
        }
        return ok;
    }

    public String getLocalUrl() {
        String url = "";
        if (this.current != null) {
            url = this.current.getLocalUrl();
        }
        return url;
    }

    public void setSourceId(int id) {
        this.sourceId = id;
    }

    public String getDownloadUrl() {
        String url = "";
        if (this.current != null) {
            url = this.current.getDownloadUrl();
        }
        return url;
    }

    public String getPlayUrl() {
        String url = "";
        if (this.current != null) {
            url = this.current.getPlayUrl();
        }
        return url;
    }

    public int getVideoLength() {
        return this.current.getLength();
    }

    public int getVideoSize() {
        return this.current.getSize();
    }

    public String getVideoId() {
        return this.current.getName();
    }

    public CourseVideo getCurrentVideo() {
        return this.current;
    }

    public int getIndex() {
        return index;
    }

    public String getVideoName() {
        return this.current != null ? this.current.getVideoName() : "";
    }

    public boolean moveToPrevious() {
        boolean ok = false;
        // Uses the non-short-circuit &, so both sides are evaluated; index never goes below 0
        // through this method.
        if ((videos != null) & (index > 0)) {
            index--;
            current = getVideoAt(index);
            ok = true;
        }
        return ok;
    }

    /**
     * Looks at the following video without moving index, and returns null at the end of the list.
     */
    public CourseVideo peekNext() {
        CourseVideo video = null;
        if ((videos != null) & (index + 1 < videoCount)) {
            video = getVideoAt(index + 1);
        }
        return video;
    }

    public boolean moveToNext() {
        boolean ok = false;
        if ((videos != null) & (index + 1 < videoCount)) {
            index++;
            current = getVideoAt(index);
            ok = true;
        }
        return ok;
    }

    public boolean isLast() {
        // With 3 videos this is true at index 2; with videoCount 0 it is true only when index is
        // -1.
        return index == videoCount - 1;
    }

    public int getSourceId() {
        return this.sourceId;
    }
}
