package com.obdera.accmobile.timchat.logic.event;

import java.util.Observable;

/**
 * 会话列表需要刷新时通知观察者
 */
public class RefreshEventHub extends Observable {

    private static RefreshEventHub instance;

    public static synchronized void init() {
        if (instance == null) {
            instance = new RefreshEventHub();
        }
    }

    public static RefreshEventHub getInstance() {
        init();
        return instance;
    }

    public void refresh() {
        setChanged();
        notifyObservers();
    }
}
