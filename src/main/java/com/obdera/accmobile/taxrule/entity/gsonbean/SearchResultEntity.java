package com.obdera.accmobile.taxrule.entity.gsonbean;

import java.util.List;

/**
 * 法规搜索接口的结果：{"code":1,"list":[...]}
 */
public class SearchResultEntity {

    private int code;
    private List<LawEntity> list;

    public int getCode() {
        return code;
    }

    public List<LawEntity> getList() {
        return list;
    }
}
