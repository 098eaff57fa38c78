/*
 * Ten source strings kept for a CourseWare through its setExtra. The class defines setters only,
 * each storing its argument unchanged, so the values start null and are written by whatever fills
 * the object.
 */
package com.obdera.accmobile.course.entity;

public class WareExtra {
	/**
	 * Each field is independent: none is derived from another, so setting one leaves the rest as
	 * they were.
	 */
	private String sourceUrl;

	private String sourceName;

	private String sourceType;

	private String sourceId;

	private String sourceCover;

	private String sourceDesc;

	private String sourceTime;

	private String sourceAuthor;

	private String sourceLevel;

	private String sourceTag;

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public void setSourceDesc(String sourceDesc) {
		this.sourceDesc = sourceDesc;
	}

	public void setSourceCover(String sourceCover) {
		this.sourceCover = sourceCover;
	}

	public void setSourceTime(String sourceTime) {
		this.sourceTime = sourceTime;
	}

	public void setSourceAuthor(String sourceAuthor) {
		this.sourceAuthor = sourceAuthor;
	}

	public void setSourceLevel(String sourceLevel) {
		this.sourceLevel = sourceLevel;
	}

	public void setSourceTag(String sourceTag) {
		this.sourceTag = sourceTag;
	}
}
