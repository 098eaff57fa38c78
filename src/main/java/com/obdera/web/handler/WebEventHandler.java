package com.obdera.web.handler;

import android.content.Context;

import com.obdera.web.entity.WebPageInfo;

/**
 * 把网页事件交给客户端路由：关键字打开原生页面，页面信息打开对应界面
 */
public interface WebEventHandler extends com.obdera.web.support.WebEventHandler {

    void handleAppUrl(Context context, String appUrl);

    void openPage(Context context, WebPageInfo info);

    @Override
    default void onEvent(Context context, String eventId) {
        if (eventId != null) {
            handleAppUrl(context, eventId);
        }
    }

    @Override
    default void onWebPage(Context context, WebPageInfo pageInfo) {
        openPage(context, pageInfo);
    }
}
