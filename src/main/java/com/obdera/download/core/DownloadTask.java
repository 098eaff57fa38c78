package com.obdera.download.core;

/**
 * One queued download: its key, source address and target file, and its progress in bytes.
 */
public class DownloadTask {
    private final DownloadIndex index;
    private final String url;
    private final String savePath;
    private final String fileName;
    private volatile int downloadedSize;
    private volatile int totalSize;
    private volatile boolean cancelled;

    public DownloadTask(DownloadIndex index, String url, String savePath, String fileName) {
        this.index = index;
        this.url = url;
        this.savePath = savePath;
        this.fileName = fileName;
    }

    public DownloadIndex getDownloadIndex() {
        return index;
    }

    public DownloadIndex getIndex() {
        return index;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getFileName() {
        return fileName;
    }

    public int getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(int downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }
}
