/*
 * Serializable holder for a bookmark's title, address and time strings; each is null until its
 * setter runs, and noteTime can be set but has no getter.
 */
package com.obdera.accmobile.course.entity;

import java.io.Serializable;

public class Bookmark implements Serializable {

	private String noteTitle;

	private String noteUrl;

	private String noteTime;

	public String getNoteTitle() {
		return noteTitle;
	}

	public void setNoteTitle(String noteTitle) {
		this.noteTitle = noteTitle;
	}

	public String getNoteUrl() {
		return noteUrl;
	}

	public void setNoteUrl(String noteUrl) {
		this.noteUrl = noteUrl;
	}

	public void setNoteTime(String noteTime) {
		this.noteTime = noteTime;
	}

}
