/*
 * Course item with a name, level and progress. toString returns the name, which is null until
 * setName is called.
 */
package com.obdera.accmobile.personal.model;

public class CourseItem {

	private String name;
	private int level;
	private int progress;

	public int getProgress() {
		return progress;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	@Override
	public String toString() {
		return this.name;
	}

}
