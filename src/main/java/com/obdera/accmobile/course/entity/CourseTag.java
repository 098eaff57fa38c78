/*
 * Serializable tag with id, name, type and value strings, each stored and returned unchanged by
 * plain setters and getters and null until set.
 */
package com.obdera.accmobile.course.entity;

import java.io.Serializable;

public class CourseTag implements Serializable {

	private String tagId;

	private String tagName;

	private String tagType;

	private String tagValue;

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getTagType() {
		return tagType;
	}

	public void setTagType(String tagType) {
		this.tagType = tagType;
	}

	public String getTagValue() {
		return tagValue;
	}

	public void setTagValue(String tagValue) {
		this.tagValue = tagValue;
	}

}
