package com.obdera.accmobile.jijiao.bean;

import java.io.Serializable;
import java.util.List;

public class CourseDetail implements Serializable {

    private String courseId;
    private String description;
    private List<LessonBrief> lessons;
    private String originalPrice;
    private String price;
    private String remark;
    private String validDate;
    private String coverUrl;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    /** The login type's name (kept in coverUrl, the "name" column). */
    public String getCourseName() {
        return coverUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<LessonBrief> getLessons() {
        return lessons;
    }

    public void setLessons(List<LessonBrief> lessons) {
        this.lessons = lessons;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
