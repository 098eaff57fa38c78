/*
 * Course category with an id, a name and a list of ChapterGroup entries. toString returns the
 * name, which defaults to an empty string.
 */
package com.obdera.accmobile.personal.model;

import java.util.ArrayList;
import java.util.List;

public class CourseCategory {

    private String name = "";
    private int id;
    /**
     * Starts as an empty list, so getGroups is non-null until setGroups replaces it.
     */
    private List<ChapterGroup> groups = new ArrayList<ChapterGroup>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGroups(List<ChapterGroup> groups) {
        this.groups = groups;
    }

    public List<ChapterGroup> getGroups() {
        return groups;
    }

    @Override
    public String toString() {
        return this.name;
    }

}
