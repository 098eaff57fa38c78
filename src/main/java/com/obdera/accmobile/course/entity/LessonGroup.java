/*
 * Titled group of Lesson objects; the list reference is stored as passed to setLessons and is null
 * until then.
 */
package com.obdera.accmobile.course.entity;

import java.util.List;

public class LessonGroup {

	private String groupTitle;

	private List<Lesson> lessons;

	public String getGroupTitle() {
		return groupTitle;
	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}

	public void setLessons(List<Lesson> lessons) {
		this.lessons = lessons;
	}

	public List<Lesson> getLessons() {
		return lessons;
	}

}
