package com.obdera.accmobile.coursefree.entity.gsonBean;

import java.util.List;

/**
 * The subjects of a category; code 1 when read, else msg says why.
 */
public class MajorEduListBean {

    private int code;
    private String msg;
    private List<MajorEduDetailBean> majorEduList;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<MajorEduDetailBean> getMajorEduList() {
        return majorEduList;
    }
}
