/*
 * Public holder pairing an int count with a list of course sections.
 */
package com.obdera.accmobile.player.model;

import com.obdera.accmobile.course.entity.CourseSection;

import java.util.List;

public class NodeGroup {

    public int count;
    public List<CourseSection> nodes;

}
