package com.obdera.accmobile.player.viewmodel.adapter;

import com.obdera.accmobile.course.entity.CourseSection;
import com.obdera.accmobile.player.viewmodel.listener.VideoSelectListener;

import java.util.ArrayList;

/**
 * 视频目录列表，高亮当前播放的视频
 */
public class VideoChapterAdapter extends VideoAdapter {

    public VideoChapterAdapter(ArrayList<CourseSection> sections, VideoSelectListener listener) {
        super(sections, listener);
    }

    public void selectVideo(String videoId) {
        setSelectedId(videoId);
    }
}
