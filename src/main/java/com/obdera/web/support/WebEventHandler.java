package com.obdera.web.support;

import android.content.Context;

import com.obdera.web.entity.WebPageInfo;

/**
 * 网页事件的处理实现
 */
public interface WebEventHandler {

    /**
     * @param eventId 网页中触发的事件，如 login、shopCart、open_cus
     */
    void onEvent(Context context, String eventId);

    /**
     * 网页要打开的页面（论坛、帖子详情）
     */
    void onWebPage(Context context, WebPageInfo pageInfo);
}
