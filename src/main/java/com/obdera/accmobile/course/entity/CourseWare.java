/*
 * Courseware entry that extends BaseEntity and adds string fields plus a WareExtra reference.
 * Besides plain accessors it has four list getters that return other fields under new names, so
 * what a parser writes into wareName, wareRating, wareCategory and wareTag is what those getters
 * show.
 */
package com.obdera.accmobile.course.entity;

import com.obdera.accmobile.home.entity.BaseEntity;

public class CourseWare extends BaseEntity {

	/**
	 * Stores the WareExtra reference given to setExtra; null until then.
	 */
	private WareExtra extra;

	private String wareId;

	private String wareName;

	private String wareStatus;

	private String wareLevel;

	private String wareTeacher;

	private String wareDuration;

	private String wareSummary;

	private String wareImage;

	private String wareRating;

	private String wareCategory;

	private String wareTag;

	/**
	 * wareUrl is returned only by getWareUrl; the list getter getUrl reads wareRating instead.
	 */
	private String wareUrl;

	public String getWareImage() {
		return wareImage;
	}

	public void setExtra(WareExtra extra) {
		this.extra = extra;
	}

	public void setWareImage(String wareImage) {
		this.wareImage = wareImage;
	}

	public String getWareName() {
		return wareName;
	}

	public void setWareId(String wareId) {
		this.wareId = wareId;
	}

	public String getWareUrl() {
		return wareUrl;
	}

	public void setWareName(String wareName) {
		this.wareName = wareName;
	}

	public String getWareDuration() {
		return wareDuration;
	}

	public void setWareSummary(String wareSummary) {
		this.wareSummary = wareSummary;
	}

	public String getWareRating() {
		return wareRating;
	}

	public void setWareUrl(String wareUrl) {
		this.wareUrl = wareUrl;
	}

	public String getWareCategory() {
		return wareCategory;
	}

	public void setWareTeacher(String wareTeacher) {
		this.wareTeacher = wareTeacher;
	}

	public String getWareTag() {
		return wareTag;
	}

	public void setWareLevel(String wareLevel) {
		this.wareLevel = wareLevel;
	}

	public void setWareStatus(String wareStatus) {
		this.wareStatus = wareStatus;
	}

	public void setWareDuration(String wareDuration) {
		this.wareDuration = wareDuration;
	}

	public void setWareRating(String wareRating) {
		this.wareRating = wareRating;
	}

	public void setWareCategory(String wareCategory) {
		this.wareCategory = wareCategory;
	}

	public void setWareTag(String wareTag) {
		this.wareTag = wareTag;
	}

	/* The free video list's names: title is wareName, url wareRating, brief wareCategory, summary (abstract) wareTag. */
	public String getTitle() {
		// Same value as getWareName.
		return wareName;
	}

	/**
	 * Returns wareRating, not wareUrl, so setWareUrl has no effect on getUrl.
	 */
	public String getUrl() {
		return wareRating;
	}

	/**
	 * Returns wareCategory, the same value getWareCategory returns.
	 */
	public String getBrief() {
		return wareCategory;
	}

	/**
	 * Returns wareTag, so setWareTag changes the summary too.
	 */
	public String getSummary() {
		return wareTag;
	}
}
