package com.obdera.accmobile.scan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一次扫描的识别结果：所在书页及识别出的题目和知识点
 */
public class ScanResult implements Serializable {

    private String resultId;
    private String title;
    private List<ScanQuestion> questions;
    private List<ScanPoint> points;

    public String getResultId() {
        return resultId == null ? "0" : resultId;
    }

    public String getTitle() {
        return title;
    }

    public List<ScanQuestion> getQuestions() {
        return questions;
    }

    public List<ScanPoint> getPoints() {
        return points;
    }

    public boolean isEmpty() {
        return (questions == null || questions.isEmpty()) && (points == null || points.isEmpty());
    }
}
