package com.obdera.accmobile.jijiao.exam.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An exam put aside: the questions with the answers given, the question shown and the time spent
 * in ms.
 */
public class QuestionCache implements Serializable {

    private ArrayList<ExamQuestion> questions;
    private int position;
    private long elapsed;

    public ArrayList<ExamQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<ExamQuestion> questions) {
        this.questions = questions;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getElapsed() {
        return elapsed;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }
}
