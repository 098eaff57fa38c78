package com.obdera.accmobile.coursefree.entity.gsonBean;

/**
 * A subject offered in a category, with the major it belongs to.
 */
public class MajorEduDetailBean {

    private String subjectID;
    private String subjectName;
    private String majorID;
    private String majorName;
    private String imgUrl;

    public String getSubjectID() {
        return subjectID;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getMajorID() {
        return majorID;
    }

    public String getMajorName() {
        return majorName;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
