package com.obdera.accmobile.exam.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 试题。type：1 单选 2 多选 3 判断 4 主观题 5 材料（其下的小题以 parentId 指向它）
 */
public class Question implements Serializable {

    @SerializedName("questionID")
    private String questionId;
    @SerializedName("paperID")
    private String paperId;
    @SerializedName("centerID")
    private String centerId;
    @SerializedName("parentID")
    private String parentId;
    @SerializedName("quesType")
    private int type;
    private String title;
    private String content;
    private List<Option> options = new ArrayList<Option>();
    private String rightAnswer;
    private String analysis;
    private String explanation;
    private String score;
    private int sequence;
    private String accuracy;
    private String answerCount;
    private String practiceDate;
    private boolean finished;
    private transient boolean empty;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getCenterId() {
        return centerId;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public String getParentId() {
        return parentId;
    }

    public int getType() {
        return type;
    }

    public int getQuestionType() {
        return type;
    }

    public String getTitle() {
        return title == null ? (content == null ? "" : content) : title;
    }

    public String getContent() {
        return content;
    }

    public List<Option> getOptions() {
        return options;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public String getAnalysis() {
        return analysis;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getScore() {
        return score;
    }

    public int getSequence() {
        return sequence;
    }

    public String getAccuracy() {
        return accuracy == null ? "0" : accuracy;
    }

    public String getAnswerCount() {
        return answerCount == null ? "0" : answerCount;
    }

    public String getPracticeDate() {
        return practiceDate;
    }

    public void setPracticeDate(String practiceDate) {
        this.practiceDate = practiceDate;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }
}
