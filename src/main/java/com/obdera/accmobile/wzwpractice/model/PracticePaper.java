/*
 * Serializable paper that pairs a name with a list of practice items and a list of records;
 * PracticeListFragment builds one named "实训" around the fetched items to feed its adapter.
 */
package com.obdera.accmobile.wzwpractice.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PracticePaper implements Serializable {
    private String paperName;
    private ArrayList<PracticeItem> items;
    /**
     * Stays null unless setRecords is called.
     */
    private ArrayList<PracticeRecord> records;

    public String getPaperName() {
        return paperName;
    }

    public void setItems(ArrayList<PracticeItem> items) {
        this.items = items;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public ArrayList<PracticeItem> getItems() {
        return items;
    }

    public void setRecords(ArrayList<PracticeRecord> records) {
        this.records = records;
    }

    public ArrayList<PracticeRecord> getRecords() {
        return records;
    }
}
