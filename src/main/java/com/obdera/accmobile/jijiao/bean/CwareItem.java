package com.obdera.accmobile.jijiao.bean;

import com.obdera.classroom.cwarepackage.DownloadItem;

/**
 * One video of a continuing-education course ware: what the course tables keep (vid, name,
 * length, urls, study length) plus the download state of DownloadItem. vid is the video id,
 * name the video name.
 */
public class CwareItem extends DownloadItem {

    private String chapterId;
    private String cwareId;
    private String demoType;
    private String sequence;
    private String freeFlag;
    private int studyLength;
    private int studyTime;
    private int total;
    private int playState;
    private int progress;

    public String getVid() {
        return getVideoId();
    }

    public void setVid(String vid) {
        setVideoId(vid);
    }

    public String getId() {
        return getVideoId();
    }

    public String getName() {
        return getVideoName();
    }

    public void setName(String name) {
        setVideoName(name);
    }

    public String getTitle() {
        return getVideoName();
    }

    public String getLink() {
        return getVideoUrl();
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getCwareId() {
        return cwareId;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    public String getDemoType() {
        return demoType;
    }

    @Override
    public void setDemoType(String demoType) {
        super.setDemoType(demoType);
        this.demoType = demoType;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    /** "1" for a video open to trial without buying. */
    public String getFreeFlag() {
        return freeFlag;
    }

    public void setFreeFlag(String freeFlag) {
        this.freeFlag = freeFlag;
    }

    public int getStudyLength() {
        return studyLength;
    }

    public void setStudyLength(int studyLength) {
        this.studyLength = studyLength;
    }

    public int getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(int studyTime) {
        this.studyTime = studyTime;
    }

    /** Seconds studied, as the server's studyLength reports them. */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /** The video's length in seconds. */
    public int getIndex() {
        return getLength();
    }

    public int getDuration() {
        return getLength();
    }

    /** The play state the player controller set: 1 when the downloaded copy is played, 0 online. */
    public int getTotalTime() {
        return playState;
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        this.playState = playState;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        this.progress = progress;
    }

    public int getDownloadSize() {
        return getDownloadedSize();
    }

    public void setDownloadedSize(int size) {
        setDownloadSize(size);
    }

    public int getFileSize() {
        return getTotalSize();
    }

    public void setVideoQuality(int quality) {
        setQuality(quality);
    }

    /** 1 once the video is downloaded into its save folder. */
    public void setIsDownload(int isDownload) {
        if (isDownload == 1) {
            setDownloadStatus(1);
        }
    }

    /** The course ware's page saved beside the downloaded video, "" before a download. */
    public String getPaperPath() {
        String dir = getSavePath();
        return dir == null || dir.length() == 0 ? "" : dir + "/cware.html";
    }

    public void setDownloadName(String name) {
        setFileName(name);
    }

    public void setSaveDir(String dir) {
        setSavePath(dir);
    }
}
