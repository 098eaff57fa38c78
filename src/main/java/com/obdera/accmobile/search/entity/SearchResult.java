package com.obdera.accmobile.search.entity;

import java.io.Serializable;
import java.util.List;

/**
 * What a search found, by category, and the headers of the categories that have hits.
 */
public class SearchResult implements Serializable {

    private String code;
    private String msg;
    private List<ChapterPointInfo> pointList;
    private List<NewsInfo> newsList;
    private List<TeacherInfo> teacherList;
    private List<CourseInfo> courseList;
    private List<QaQuestionInfo> questionList;
    private List<BookInfo> bookList;
    private List<LiveInfo> liveList;
    private List<BbsItem> bbsList;
    private List<LawInfo> lawList;
    private List<QaTeacherInfo> qaTeacherList;
    private List<MixedItem> mixedItems;

    public List<ChapterPointInfo> getPointList() {
        return pointList;
    }

    public List<NewsInfo> getNewsList() {
        return newsList;
    }

    public List<TeacherInfo> getTeacherList() {
        return teacherList;
    }

    public List<CourseInfo> getCourseList() {
        return courseList;
    }

    public List<QaQuestionInfo> getQuestionList() {
        return questionList;
    }

    public List<BookInfo> getBookList() {
        return bookList;
    }

    public List<LiveInfo> getLiveList() {
        return liveList;
    }

    public List<BbsItem> getBbsList() {
        return bbsList;
    }

    public List<LawInfo> getLawList() {
        return lawList;
    }

    public List<MixedItem> getMixedItems() {
        return mixedItems;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPointList(List<ChapterPointInfo> pointList) {
        this.pointList = pointList;
    }

    public void setNewsList(List<NewsInfo> newsList) {
        this.newsList = newsList;
    }

    public void setTeacherList(List<TeacherInfo> teacherList) {
        this.teacherList = teacherList;
    }

    public void setCourseList(List<CourseInfo> courseList) {
        this.courseList = courseList;
    }

    public void setQuestionList(List<QaQuestionInfo> questionList) {
        this.questionList = questionList;
    }

    public void setBookList(List<BookInfo> bookList) {
        this.bookList = bookList;
    }

    public void setLiveList(List<LiveInfo> liveList) {
        this.liveList = liveList;
    }

    public void setBbsList(List<BbsItem> bbsList) {
        this.bbsList = bbsList;
    }

    public void setLawList(List<LawInfo> lawList) {
        this.lawList = lawList;
    }

    public void setQaTeacherList(List<QaTeacherInfo> qaTeacherList) {
        this.qaTeacherList = qaTeacherList;
    }

    public void setMixedItems(List<MixedItem> mixedItems) {
        this.mixedItems = mixedItems;
    }
}
