package com.obdera.download.core;

/**
 * The download callbacks under the name most screens implement.
 */
public interface DownloadListener2 extends DownloadListener {
}
