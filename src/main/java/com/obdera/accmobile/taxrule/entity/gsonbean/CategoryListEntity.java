package com.obdera.accmobile.taxrule.entity.gsonbean;

import java.util.List;

/**
 * 法规分类接口的结果：{"code":1,"list":[...]}
 */
public class CategoryListEntity {

    private int code;
    private List<CategoryContentBean> list;

    public int getCode() {
        return code;
    }

    public List<CategoryContentBean> getList() {
        return list;
    }
}
