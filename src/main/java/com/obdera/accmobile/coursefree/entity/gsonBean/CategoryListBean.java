package com.obdera.accmobile.coursefree.entity.gsonBean;

import java.util.List;

/**
 * The course centre's categories; code 1 when read, else msg says why.
 */
public class CategoryListBean {

    private int code;
    private String msg;
    private List<CategoryDetailBean> categoryList;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<CategoryDetailBean> getCategoryList() {
        return categoryList;
    }
}
