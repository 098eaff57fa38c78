/*
 * Chapter group with an order, a name, a count and a list of CourseItem entries. toString returns
 * the name, which starts as an empty string rather than null.
 */
package com.obdera.accmobile.personal.model;

import java.util.List;

public class ChapterGroup {
	private int order;
	private String name = "";
	private List<CourseItem> items;
	/**
	 * Stored on its own through setCount and not derived from the size of items.
	 */
	private int count;

	public int getCount() {
		return count;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setItems(List<CourseItem> items) {
		this.items = items;
	}

	public List<CourseItem> getItems() {
		return items;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public String toString() {
		return this.name;
	}

}
