package com.obdera.classroom.cwarepackage;

/**
 * A courseware video with its place in the course tree, its play state and its download state.
 * Several names are kept for one value, as the screens use them: size, fileSize and totalSize;
 * status, downloadStatus and downloadState; the hd and zip address setters of CwareVideo.
 */
public class DownloadItem extends CwareVideo {
    private String courseId;
    private String chapter;
    private String cwareUrl;
    private String cwareName;
    private String courseTitle;
    private String demoType;
    private String innerCwareId;
    private String loginFlag;
    private String modTime;
    private String nodeId;
    private String playUrl;
    private String playType;
    private String pointId;
    private String pointName;
    private String remark;
    private String sectionTitle;
    private String smallListId;
    private String updateTime;
    private String videoOrder;
    private String videoType;
    private int length;
    private int playState;
    private int progress;
    private int type;
    private boolean selected;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getCwareUrl() {
        return cwareUrl;
    }

    public void setCwareUrl(String cwareUrl) {
        this.cwareUrl = cwareUrl;
    }

    public void setCwareName(String cwareName) {
        this.cwareName = cwareName;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public void setDemoType(String demoType) {
        this.demoType = demoType;
    }

    public void setInnerCwareId(String innerCwareId) {
        this.innerCwareId = innerCwareId;
    }

    public void setLoginFlag(String loginFlag) {
        this.loginFlag = loginFlag;
    }

    public void setModTime(String modTime) {
        this.modTime = modTime;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public void setSmallListId(String smallListId) {
        this.smallListId = smallListId;
    }

    /** 资源列表把条目名称交给播放器作标题 */
    public void setSubject(String subject) {
        setVideoName(subject);
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getVideoOrder() {
        return videoOrder;
    }

    public void setVideoOrder(String videoOrder) {
        this.videoOrder = videoOrder;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public void setChapterRef(String chapterRef) {
        this.chapter = chapterRef;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getKnowledgeName() {
        return pointName;
    }

    public boolean isVideoSelected() {
        return selected;
    }

    /** The downloaded file in the save folder: videofile.mp4, or videofile.dat where the download decrypted it. */
    public String getLocalUrl() {
        String path = getSavePath();
        if (path == null || path.length() == 0) {
            return "";
        }
        return new java.io.File(path, "videofile.dat").isFile() && !new java.io.File(path, "videofile.mp4").isFile()
                ? path + "/videofile.dat" : path + "/videofile.mp4";
    }

    public String getVideoPath() {
        return getSavePath();
    }

    public void setDownloadPath(String path) {
        setSavePath(path);
    }

    public int getSize() {
        return getTotalSize();
    }

    public void setSize(int size) {
        setTotalSize(size);
    }

    public void setFileSize(int size) {
        setTotalSize(size);
    }

    public int getStatus() {
        return getDownloadStatus();
    }

    public void setStatus(int status) {
        setDownloadStatus(status);
    }

    public int getDownloadState() {
        return getDownloadStatus();
    }

    public void setDownloadCwareId(String cwId) {
        setCwId(cwId);
    }

    public void setCwareIdAlt(String cwId) {
        setCwId(cwId);
    }

    public void setCwareid(String cwId) {
        setCwId(cwId);
    }

    public void setCwareIdentifier(String cwId) {
        setCwId(cwId);
    }

    public void setVideoLink(String url) {
        setSource(url);
    }

    public void setZipUrl(String url) {
        setVideoZipUrl(url);
    }

    public String getVideoHdUrl() {
        return getHdVideoUrl();
    }

    public void setVideoHdUrl(String url) {
        setHdVideoUrl(url);
    }

    public String getVideoHdZipUrl() {
        return getHdVideoZipUrl();
    }

    public void setVideoHdZipUrl(String url) {
        setHdVideoZipUrl(url);
    }

    public void setHdZipUrl(String url) {
        setHdVideoZipUrl(url);
    }
}
