/*
 * Static forwarder for web analytics: every log call goes to the single WebEventHandler delegate
 * and is silently dropped while none is set.
 */
package com.obdera.web.analytics;

import android.content.Context;

import com.obdera.web.entity.WebPageInfo;
import com.obdera.web.support.WebEventHandler;

/**
 * 文件描述：事件统计代理类
 */

@SuppressWarnings("ALL")
public class WebEventProxy {

    public static WebEventHandler delegate;

    /**
     * @param delegate：事件统计实现类
     */
    public static void setDelegate(WebEventHandler delegate) {
        WebEventProxy.delegate = delegate;
    }

    /**
     * @param router：网页事件交给客户端路由
     */
    public static void setUrlRouter(com.obdera.web.handler.WebEventHandler router) {
        // Another way to set the delegate; the handler-package type must be a subtype of the
        // support WebEventHandler, and it replaces any earlier delegate.
        setDelegate(router);
    }

    /**
     * @param ctx:
     * @param eventId        普通的事件
     */
    public static void logEvent(Context ctx, String eventId) {
        if (delegate != null) {
            delegate.onEvent(ctx, eventId);
        }
    }

    /**
     * 发送web的统计
     *
     * @param ctx      :
     * @param pageInfo :
     */
    public static void logWebPage(Context ctx, WebPageInfo pageInfo) {
        if (delegate != null) {
            delegate.onWebPage(ctx, pageInfo);
        }
    }

    /**
     * Logs the fixed event id "open_cus" through onEvent.
     */
    public static void logOpenCustom(Context ctx) {
        if (delegate != null) {
            delegate.onEvent(ctx, "open_cus");
        }
    }


}
