package com.obdera.accmobile.jijiao.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemGroup implements Serializable {

    private ArrayList<GroupItem> courses;
    private String time;

    public ArrayList<GroupItem> getCourses() {
        return courses;
    }

    public void setCourses(ArrayList<GroupItem> courses) {
        this.courses = courses;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
