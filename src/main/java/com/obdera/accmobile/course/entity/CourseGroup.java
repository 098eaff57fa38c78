/*
 * Named list of CourseItem objects; groupName starts empty and courseItems as an empty ArrayList,
 * so a new group returns neither as null.
 */
package com.obdera.accmobile.course.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseGroup implements Serializable {

	private String groupName = "";
	private List<CourseItem> courseItems = new ArrayList<CourseItem>();

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setCourseItems(List<CourseItem> courseItems) {
		this.courseItems = courseItems;
	}

	public List<CourseItem> getCourseItems() {
		return courseItems;
	}


	/**
	 * Same list object as getCourseItems, not a copy.
	 */
	public List<CourseItem> getCwareList() {
		return courseItems;
	}
}
