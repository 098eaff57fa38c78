package com.obdera.accmobile.exam.entity;

/**
 * 自助练习出题条件：课程、知识点、题数
 */
public class ExamSelfRequest {

    private String courseId;
    private String pointId;
    private int count;

    public ExamSelfRequest(String courseId, String pointId, int count) {
        this.courseId = courseId;
        this.pointId = pointId;
        this.count = count;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getPointId() {
        return pointId;
    }

    public int getCount() {
        return count;
    }
}
