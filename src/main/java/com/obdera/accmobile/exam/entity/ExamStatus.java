package com.obdera.accmobile.exam.entity;

import java.io.Serializable;

/**
 * 答题卡上一道题的状态：所在大题序号、题内序号、作答状态
 */
public class ExamStatus implements Serializable {

    private String questionId;
    private String typeName;
    private int state;
    private int sectionIndex;
    private int indexInSection;

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    public void setIndexInSection(int indexInSection) {
        this.indexInSection = indexInSection;
    }
}
