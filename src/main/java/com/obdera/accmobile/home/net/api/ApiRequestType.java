package com.obdera.accmobile.home.net.api;

import com.obdera.accmobile.home.entity.AdvertBean;
import com.obdera.accmobile.home.entity.BottomTabEntry;
import com.obdera.accmobile.home.entity.ColumnBean;
import com.obdera.accmobile.home.entity.CourseEntity;
import com.obdera.accmobile.home.entity.FirstLevelBean;
import com.obdera.accmobile.home.entity.NewsEntity;
import com.obdera.accmobile.home.entity.Teacher;
import com.obdera.accmobile.home.entity.WechatLiveBean;
import com.obdera.accmobile.home.entity.gson.FourLevelUpdateBean;
import com.obdera.accmobile.home.entity.gson.IsCollection;
import com.obdera.accmobile.home.net.request.HomeParams;

/**
 * 首页的接口。每个常量是一个共享实例，参数在下次调用前一直保留；地址取自配置文件中与常量同名的键，
 * entity 为返回列表的元素类型
 */
public enum ApiRequestType implements com.obdera.framework.net.request.RequestParams,
        com.obdera.framework.http.request.RequestParams {

    GET_ESSEL_DISPLAY_ITEM("首页展示区", ColumnBean.class),
    GET_HOME_ACTIVITY("首页广告", AdvertBean.class),
    GET_COLUMN_BREAK("第四级类目断点更新", FourLevelUpdateBean.class),
    GET_FIRST_COLUMN("一级类目", FirstLevelBean.class),
    GET_SECOND_COLUMN("二级类目", FirstLevelBean.class),
    GET_THIRD_COLUMN("三级类目", FirstLevelBean.class),
    GET_SUB_COLUMN("下级栏目", FirstLevelBean.class),
    GET_BOTTOM_CONTROL("底部菜单", BottomTabEntry.class),
    GET_SPEC_MESSAGE("专题资讯", NewsEntity.class),
    GET_DIS_MESSAGE_LIST("展示区资讯列表", NewsEntity.class),
    GET_RANDOM_MESSAGE("随机资讯", NewsEntity.class),
    GET_NEWSCONTENT("资讯内容", NewsEntity.class),
    INSERT_RECORD_GLANCE("阅读记录", null),
    GET_IS_COLLECTION_NEWS("是否已收藏", IsCollection.class),
    ADD_COLLECTION_NEWS("收藏资讯", null),
    CANCEL_COLLECTION_NEWS("取消收藏", null),
    GET_WECHAT_LIVE_LIST("微信直播", WechatLiveBean.class),
    GET_START_TEACHER("网校名师", Teacher.class),
    MEDAL_LIST("勋章列表", CourseEntity.class),
    JIKAO_LOGIN("机考登录", null),
    QUANZHEN_MONI("全真模拟", null),
    DUIBALOGIN("金币商城登录", null),
    GET_EXAM_COUNTDOWN("考试倒计时", null),
    SHAKE("摇一摇", null),
    WEB_POST("网页 POST 参数", null),
    SIGN_IN("签到", null),
    LIGHT_MEDAL("点亮勋章", null),
    FORUM_POST("发帖和回帖", null),
    SHAKE_QUESTION("摇一摇答题", null),
    SHAKE_ANSWER("摇一摇答题提交", null);

    private final String label;
    public final Class<?> entity;
    private final HomeParams params = new HomeParams();

    ApiRequestType(String label, Class<?> entity) {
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
