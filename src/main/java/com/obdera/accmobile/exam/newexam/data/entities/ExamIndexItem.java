package com.obdera.accmobile.exam.newexam.data.entities;

import java.io.Serializable;

/**
 * 试卷目录中的一题：题目 id 与题型
 */
public class ExamIndexItem implements Serializable {

    private String questionId;
    private int typeId;

    public ExamIndexItem(String questionId, int typeId) {
        this.questionId = questionId;
        this.typeId = typeId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public int getTypeId() {
        return typeId;
    }
}
