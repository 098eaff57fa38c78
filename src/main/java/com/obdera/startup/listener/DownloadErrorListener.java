package com.obdera.startup.listener;

/**
 * 下载失败回调
 */
public interface DownloadErrorListener {

    void onError(String msg);
}
