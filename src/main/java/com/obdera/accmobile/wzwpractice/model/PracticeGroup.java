/*
 * Serializable group of practice items with a name and an integer id; items stays null until
 * setItems, and the setter stores the very list it is given.
 */
package com.obdera.accmobile.wzwpractice.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PracticeGroup implements Serializable {
    private String groupName;
    private int groupId;
    private ArrayList<PracticeItem> items;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setItems(ArrayList<PracticeItem> items) {
        this.items = items;
    }

    public ArrayList<PracticeItem> getItems() {
        return items;
    }

    /**
     * Returns the same groupName that getGroupName returns.
     */
    public String getTitle() {
        return groupName;
    }
}
