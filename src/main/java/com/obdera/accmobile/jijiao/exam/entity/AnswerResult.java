package com.obdera.accmobile.jijiao.exam.entity;

import java.io.Serializable;

/**
 * The server's answer to a submitted exam: code (-1 refused, with the message), the score and the
 * number of right answers.
 */
public class AnswerResult implements Serializable {

    private int code;
    private String message;
    private String score;
    private int rightCount;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }
}
