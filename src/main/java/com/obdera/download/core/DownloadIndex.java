package com.obdera.download.core;

import java.io.Serializable;

/**
 * Key of one download: the courseware id and the video id. Two keys are equal when both ids are.
 */
public class DownloadIndex implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String cwId;
    private final String videoId;

    public DownloadIndex(String cwId, String videoId) {
        this.cwId = cwId;
        this.videoId = videoId;
    }

    public String getCwId() {
        return cwId;
    }

    public String getCwareId() {
        return cwId;
    }

    public String getVideoId() {
        return videoId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DownloadIndex)) {
            return false;
        }
        DownloadIndex other = (DownloadIndex) o;
        return eq(cwId, other.cwId) && eq(videoId, other.videoId);
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        return (cwId == null ? 0 : cwId.hashCode()) * 31 + (videoId == null ? 0 : videoId.hashCode());
    }

    @Override
    public String toString() {
        return cwId + "_" + videoId;
    }
}
