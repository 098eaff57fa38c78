package com.obdera.startup.listener;

/**
 * 下载成功回调，参数为下载得到的文件路径等信息
 */
public interface DownloadSuccessListener {

    void onSuccess(String... msg);
}
