package com.obdera.classroom.cwarepackage;

import com.obdera.download.core.DownloadIndex;

import java.io.Serializable;

/**
 * A courseware video as the download queue sees it: its key, the source addresses for each
 * quality, where it is saved and how far the download has got. mediaType and quality are the same
 * value (0 standard, 1 high definition, 2 audio); path, savePath and localPath the same folder.
 */
public class CwareVideo implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int QUALITY_SD = 0;
    public static final int QUALITY_HD = 1;
    public static final int QUALITY_AUDIO = 2;

    private String cwId;
    private String videoId;
    private String videoName;
    private int mediaType;
    private String savePath;
    private String downloadUrl;
    private String fileName;
    private DownloadIndex downloadIndex;
    private String videoUrl;
    private String videoZipUrl;
    private String hdVideoUrl;
    private String hdVideoZipUrl;
    private String audioUrl;
    private String audioZipUrl;
    private int downloadStatus;
    private int downloadSize;
    private int totalSize;
    private int percent;

    public String getCwId() {
        return cwId;
    }

    public void setCwId(String cwId) {
        this.cwId = cwId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getQuality() {
        return mediaType;
    }

    public void setQuality(int quality) {
        this.mediaType = quality;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getPath() {
        return savePath;
    }

    public void setPath(String path) {
        this.savePath = path;
    }

    public String getLocalPath() {
        return savePath;
    }

    public void setLocalPath(String localPath) {
        this.savePath = localPath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** The key set by the caller, or one made from cwId and videoId. */
    public DownloadIndex getDownloadIndex() {
        return downloadIndex != null ? downloadIndex : new DownloadIndex(cwId, videoId);
    }

    public void setDownloadIndex(DownloadIndex downloadIndex) {
        this.downloadIndex = downloadIndex;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /** The plain file address; CourseVideo keeps it in source (its videoUrl holds modTime). */
    public String getSource() {
        return getVideoUrl();
    }

    public void setSource(String source) {
        setVideoUrl(source);
    }

    public String getVideoZipUrl() {
        return videoZipUrl;
    }

    public void setVideoZipUrl(String videoZipUrl) {
        this.videoZipUrl = videoZipUrl;
    }

    public String getHdVideoUrl() {
        return hdVideoUrl;
    }

    public void setHdVideoUrl(String hdVideoUrl) {
        this.hdVideoUrl = hdVideoUrl;
    }

    public String getHdVideoZipUrl() {
        return hdVideoZipUrl;
    }

    public void setHdVideoZipUrl(String hdVideoZipUrl) {
        this.hdVideoZipUrl = hdVideoZipUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getAudioZipUrl() {
        return audioZipUrl;
    }

    public void setAudioZipUrl(String audioZipUrl) {
        this.audioZipUrl = audioZipUrl;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getDownloadedSize() {
        return downloadSize;
    }

    public void setDownloadSize(int downloadSize) {
        this.downloadSize = downloadSize;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
