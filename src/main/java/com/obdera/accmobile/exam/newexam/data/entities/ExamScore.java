package com.obdera.accmobile.exam.newexam.data.entities;

import java.io.Serializable;

/**
 * 一道题的得分：作答内容、得分，主观题另行判分
 */
public class ExamScore implements Serializable {

    private boolean subjective;
    private String answer;
    private float score;

    public ExamScore(boolean subjective, String answer, float score) {
        this.subjective = subjective;
        this.answer = answer;
        this.score = score;
    }

    public boolean isSubjective() {
        return subjective;
    }

    public String getAnswer() {
        return answer;
    }

    public float getScore() {
        return score;
    }
}
