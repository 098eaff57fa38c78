package com.obdera.push.core;

import com.obdera.msgcenter.router.MessageRouter;

/**
 * 推送消息的跳转路由登记处
 */
public class PushRegistry {

    private static MessageRouter router;

    public static void setRouter(MessageRouter messageRouter) {
        router = messageRouter;
    }

    public static MessageRouter getRouter() {
        return router;
    }
}
