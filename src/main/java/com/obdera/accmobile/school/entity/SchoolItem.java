/*
 * Holds a title/content pair, and the year and month accessors are aliases for those same two
 * fields. Setting a year therefore replaces the title, and setting a month replaces the content.
 */
package com.obdera.accmobile.school.entity;

public class SchoolItem {
	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/** 选中的年份，即 title */
	public String getYear() {
		return title;
	}

	public void setYear(String year) {
		this.title = year;
	}

	/** 选中的月份，即 content */
	public String getMonth() {
		return content;
	}

	public void setMonth(String month) {
		this.content = month;
	}
}
