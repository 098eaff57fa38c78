package com.obdera.accmobile.player.viewmodel.listener;

/**
 * 视频列表中选中某章节下的某个视频
 */
public interface VideoSelectListener {

    void onVideoSelected(int groupPosition, int childPosition);
}
