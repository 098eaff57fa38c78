/*
 * Serializable summary of a practice session: an integer score, a title and the list of
 * PracticeRecord entries, held as given with no checks.
 */
package com.obdera.accmobile.wzwpractice.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PracticeSummary implements Serializable{
    private int score;
    private String title;
    /**
     * Null until setRecords is called.
     */
    private ArrayList<PracticeRecord> records;

    public ArrayList<PracticeRecord> getRecords() {
        return records;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRecords(ArrayList<PracticeRecord> records) {
        this.records = records;
    }

    public String getTitle() {
        return title;
    }
}
