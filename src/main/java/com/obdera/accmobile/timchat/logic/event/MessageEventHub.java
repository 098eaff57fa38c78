package com.obdera.accmobile.timchat.logic.event;

import java.util.Observable;

/**
 * 新消息通知；退出登录时clear，下次取用时重新创建
 */
public class MessageEventHub extends Observable {

    private static MessageEventHub instance;

    public static synchronized MessageEventHub getInstance() {
        if (instance == null) {
            instance = new MessageEventHub();
        }
        return instance;
    }

    public void clear() {
        deleteObservers();
        synchronized (MessageEventHub.class) {
            instance = null;
        }
    }
}
