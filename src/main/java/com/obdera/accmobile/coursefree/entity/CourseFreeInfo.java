package com.obdera.accmobile.coursefree.entity;

import java.util.List;

/**
 * One block of a subject page; type picks its look (see CourseFreeViewHolderFactory): courses
 * (3), books (4, 7, 8, 14), class comparison (5), pictures and pagers (6, 9, 10, 11, 12, 13) and
 * headings (101-601). Blocks of several entries hold them in items, books in books.
 */
public class CourseFreeInfo {

    private int type;
    private String title;
    private String subTitle;
    private String content;
    private String imageUrl;
    private String url;
    private String price;
    private String courseID;
    private String eduSubjectID;
    private String eduSubjectName;
    private List<CourseFreeInfo> items;
    private List<CourseFreeBook> books;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getPrice() {
        return price;
    }

    public String getCourseID() {
        return courseID;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public String getEduSubjectName() {
        return eduSubjectName;
    }

    public List<CourseFreeInfo> getItems() {
        return items;
    }

    public List<CourseFreeBook> getBooks() {
        return books;
    }
}
