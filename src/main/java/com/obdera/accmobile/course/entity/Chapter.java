/*
 * Serializable chapter with an id, a name, a section count and a list of PlayerState sections. A
 * second set of setters fills the same four fields when the object stands for a major, so the two
 * sets of names share storage. Equality rests on id and name only.
 */
package com.obdera.accmobile.course.entity;

import java.io.Serializable;
import java.util.List;

public class Chapter implements Serializable {

	private String chapterId;

	private String chapterName;

	private int sectionCount;

	public String getChapterId() {
		return chapterId;
	}

	public void setSectionCount(int sectionCount) {
		this.sectionCount = sectionCount;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public void setSections(List<PlayerState> sections) {
		this.sections = sections;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public int getSectionCount() {
		return sectionCount;
	}

	public List<PlayerState> getSections() {
		return sections;
	}

	/**
	 * Holds the list reference passed to setSections or setSubjectList, so later changes to that
	 * list show through getSections.
	 */
	private List<PlayerState> sections;

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		if (this == o) {
			return true;
		}

		if (o instanceof Chapter) {
			Chapter target = (Chapter) o;

			if (!target.chapterId.equals(chapterId)) {
				return false;
			}

			if (!target.chapterName.equals(chapterName)) {
				return false;
			}
			return true;
		}
		return false;
	}

	/* As a major: its id is chapterId, its name chapterName, its order sectionCount, its subjects sections. */
	public String getCourseEduId() {
		return chapterId;
	}

	public void setCourseEduId(String id) {
		this.chapterId = id;
	}

	/**
	 * setCourseEduId and setMajorId both write chapterId, so whichever runs last decides what
	 * getChapterId and getCourseEduId return.
	 */
	public void setMajorId(String id) {
		this.chapterId = id;
	}

	public void setCourseEduName(String name) {
		this.chapterName = name;
	}

	public void setMajorName(String name) {
		this.chapterName = name;
	}

	public void setMajorSequence(int sequence) {
		this.sectionCount = sequence;
	}

	public void setSubjectList(List<PlayerState> subjects) {
		this.sections = subjects;
	}
}
