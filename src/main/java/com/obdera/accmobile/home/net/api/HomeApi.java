package com.obdera.accmobile.home.net.api;

import com.obdera.accmobile.home.entity.LiveMenuItem;
import com.obdera.accmobile.home.net.request.HomeParams;

/**
 * 直播相关的接口，用法同 ApiRequestType
 */
public enum HomeApi implements com.obdera.framework.net.request.RequestParams,
        com.obdera.framework.http.request.RequestParams {

    GET_PICTURE("轮播图", null),
    GET_LIVECLASSLIST("直播列表", null),
    GET_ZBCOURSEEDUMESSAGE("直播辅导分类", LiveMenuItem.class),
    GET_ISFOLLOW("是否关注直播", null),
    GET_ISBUYZBCOURSE("是否购买直播", null),
    GET_FOLLOWANDCANCELZBCOURSE("关注或取消关注直播", null),
    GET_ZB_PLAYFLAG("直播播放状态", null),
    GET_LIVEDETAIL("直播详情页", null),
    GET_MYZBCOURSE("我的直播", null);

    private final String label;
    public final Class<?> entity;
    private final HomeParams params = new HomeParams();

    HomeApi(String label, Class<?> entity) {
        this.label = label;
        this.entity = entity;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public void put(String key, String value) {
        params.put(key, value);
    }

    @Override
    public void addParam(String key, String value) {
        params.put(key, value);
    }

    @Override
    public HomeParams getParams() {
        return params;
    }
}
