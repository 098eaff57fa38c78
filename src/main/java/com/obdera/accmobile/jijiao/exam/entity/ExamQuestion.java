package com.obdera.accmobile.jijiao.exam.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A question of a paper: its kind (title, e.g. "单选题"), text, options, the right answer and the
 * user's answer (option keys such as "A" or "AC"). Status 2 once answered, 0 before.
 */
public class ExamQuestion implements Serializable {

    public String title;
    public String questionId;
    public String content;
    public boolean multiple;
    public ArrayList<String> optionKeys = new ArrayList<>();
    public ArrayList<String> optionTexts = new ArrayList<>();
    public String answer = "";
    public String userAnswer = "";

    public int getStatus() {
        return userAnswer.length() > 0 ? 2 : 0;
    }

    /** Picks (or, for a multiple choice, toggles) the option. */
    public void choose(String key) {
        if (!multiple) {
            userAnswer = key;
        } else if (userAnswer.contains(key)) {
            userAnswer = userAnswer.replace(key, "");
        } else {
            StringBuilder sorted = new StringBuilder();
            for (String k : optionKeys) {
                if (userAnswer.contains(k) || k.equals(key)) {
                    sorted.append(k);
                }
            }
            userAnswer = sorted.toString();
        }
    }
}
