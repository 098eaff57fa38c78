package com.obdera.download.core;

import java.io.File;

/**
 * Callbacks of the download queue, run on its worker threads. The screens name the same callback
 * differently, so each step is called by its first name, whose default passes it on to the next:
 * an implementation overrides whichever name it uses.
 */
public interface DownloadListener {

    /** Bytes downloaded so far. */
    default void saveProgress(DownloadIndex index, int downloadedSize) {
        updateDownloadSize(index, downloadedSize);
    }

    default void updateDownloadSize(DownloadIndex index, int downloadedSize) {
        onProgress(index, downloadedSize);
    }

    default void onProgress(DownloadIndex index, int downloadedSize) {
    }

    /** Total size of the file, once the server has told it. */
    default void saveFileSize(DownloadIndex index, int size) {
        updateTotalSize(index, size);
    }

    default void updateTotalSize(DownloadIndex index, int size) {
        onSizeReceived(index, size);
    }

    default void onSizeReceived(DownloadIndex index, int size) {
        onSizeChanged(index, size);
    }

    default void onSizeChanged(DownloadIndex index, int size) {
    }

    /** The file is downloaded and processed. */
    default void markCompleted(DownloadIndex index) {
        markDownloaded(index);
    }

    default void markDownloaded(DownloadIndex index) {
        onFinished(index);
    }

    default void onFinished(DownloadIndex index) {
        onDownloadComplete(index);
    }

    default void onDownloadComplete(DownloadIndex index) {
        onComplete(index);
    }

    default void onComplete(DownloadIndex index) {
    }

    /** True when downloads must stop now (for example no wifi while wifi-only is set). */
    default boolean isMobileDataBlocked() {
        return canDownloadNow();
    }

    default boolean canDownloadNow() {
        return shouldPause();
    }

    default boolean shouldPause() {
        return false;
    }

    /** Unpacks or encrypts the downloaded file; returns true when that failed. */
    default boolean processDownloadedFile(File file, DownloadIndex index) {
        return processFile(file, index);
    }

    default boolean processFile(File file, DownloadIndex index) {
        return decryptVideo(file, index);
    }

    default boolean decryptVideo(File file, DownloadIndex index) {
        return onFileDownloaded(file, index);
    }

    default boolean onFileDownloaded(File file, DownloadIndex index) {
        return handleDownloadedFile(file, index);
    }

    default boolean handleDownloadedFile(File file, DownloadIndex index) {
        return false;
    }
}
