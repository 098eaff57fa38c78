/*
 * Public holder pairing one CourseVideo with a URL string, both unchecked.
 */
package com.obdera.accmobile.player.model;

import com.obdera.accmobile.course.entity.CourseVideo;

public class PlayItem {
    public CourseVideo video;
    public String url;
}
