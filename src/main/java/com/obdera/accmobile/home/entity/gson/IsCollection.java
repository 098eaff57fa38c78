package com.obdera.accmobile.home.entity.gson;

/**
 * 资讯收藏状态："0" 未收藏
 */
public class IsCollection {

    private String isCollection;

    public String getIsCollection() {
        return isCollection;
    }

}
