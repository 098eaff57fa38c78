package com.obdera.accmobile.scan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 扫描识别出的一道题：题干、答案、解析及其考查的知识点
 */
public class ScanQuestion implements Serializable {

    private int questionId;
    private String content;
    private String answer;
    private String analysis;
    private List<ScanPoint> points;

    public int getQuestionId() {
        return questionId;
    }

    public String getContent() {
        return content;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnalysis() {
        return analysis;
    }

    public List<ScanPoint> getPoints() {
        return points;
    }
}
