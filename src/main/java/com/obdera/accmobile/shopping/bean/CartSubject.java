package com.obdera.accmobile.shopping.bean;

import java.util.List;

/**
 * 购物车中一个科目的分组及其商品
 */
public class CartSubject {

    private String subjectId;
    private String subjectName;
    private String subjectType;
    private List<CartItem2> courseList;
    private boolean checked;

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName == null ? "" : subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }

    /** 分组中第一门课程的课程 id */
    public String getCourseId() {
        if (courseList != null) {
            for (CartItem2 item : courseList) {
                if ("1".equals(item.getProductType())) {
                    return item.getCourseEduId();
                }
            }
        }
        return "";
    }

    public List<CartItem2> getProducts() {
        return courseList;
    }

    public void setCourseList(List<CartItem2> courseList) {
        this.courseList = courseList;
    }

    /** 含课程的科目可以换班（subjectType 为 1） */
    public boolean canChangeSubject() {
        return "1".equals(subjectType) && !getCourseId().isEmpty();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
