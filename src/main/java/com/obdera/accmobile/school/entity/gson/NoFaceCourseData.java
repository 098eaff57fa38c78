package com.obdera.accmobile.school.entity.gson;

/**
 * 无功能图标时显示的网页地址（Gson 解析）
 */
public class NoFaceCourseData {

    private String faceUrl;

    public String getFaceUrl() {
        return faceUrl;
    }
}
