/*
 * Holds one course or subject entry as a serializable bean whose fields are filled through setters
 * and read back through getters. Some accessors share a field under two names: setEduSubjectName
 * and getSubjectName both use courseName, getSubjectId goes through getEduSubjectId, and
 * getCourseCode reads courseEduId. Writing through one name therefore changes what the other
 * returns.
 */
package com.obdera.accmobile.course.entity;

import java.io.Serializable;

public class CourseDetail implements Serializable {
    private String courseId;
    private String courseName;
    private String status;
    /**
     * teacher and chapterCount have getters but no setters in this class, so on an instance filled
     * only through its setters they read null and 0.
     */
    private String teacher;
    private String subject;
    private String startDate;
    private String endDate;
    private int chapterCount;

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getStatus() {
        return status;
    }
    /**
     * eduSubjectId starts null, which is what makes getEduSubjectId fall back to courseId; setting
     * it back to null restores that fallback.
     */
    private String eduSubjectId;
    private String courseEduId;
    private String boardId;
    private String dispOrder;

    /** The subject id; falls back to courseId for details that set only that. */
    public String getEduSubjectId() {
        return eduSubjectId != null ? eduSubjectId : courseId;
    }

    public void setEduSubjectId(String eduSubjectId) {
        this.eduSubjectId = eduSubjectId;
    }

    public String getSubjectId() {
        // Delegates instead of reading eduSubjectId, so it gets the same courseId fallback: with
        // courseId "7" and no subject id set, it returns "7".
        return getEduSubjectId();
    }

    public void setEduSubjectName(String eduSubjectName) {
        // Writes courseName, so this overwrites any name set by setCourseName and is what both
        // getCourseName and getSubjectName return.
        this.courseName = eduSubjectName;
    }

    public String getSubjectName() {
        return courseName;
    }

    public String getCourseEduId() {
        return courseEduId;
    }

    public void setCourseEduId(String courseEduId) {
        this.courseEduId = courseEduId;
    }

    /** The course code kept in AppState is the course's edu id. */
    public String getCourseCode() {
        return courseEduId;
    }

    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public String getDispOrder() {
        return dispOrder;
    }

    public void setDispOrder(String dispOrder) {
        this.dispOrder = dispOrder;
    }
}
