/*
 * Pairs a list of names with a list of Teacher items; setYearList and setTeacherList write the
 * same two fields as setNames and setItems, so whichever call runs last wins.
 */
package com.obdera.accmobile.course.entity;

import java.util.List;

public class CourseDirectory {
    private List<String> names;
    private List<Teacher> items;

    public List<String> getNames() {
        return names;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }

    public List<Teacher> getItems() {
        return items;
    }

    public void setItems(List<Teacher> items) {
        this.items = items;
    }


    public void setTeacherList(List<Teacher> teachers) {
        this.items = teachers;
    }

    public void setYearList(List<String> years) {
        this.names = years;
    }
}
