package com.obdera.accmobile.player.listener;

/**
 * 播放地址请求结果
 */
public interface PlayUrlListener {

    void onSuccess(String url);

    void onFailure(String message);
}
