package com.obdera.accmobile.timchat.logic.event;

import java.util.Observable;

/**
 * 群组变化通知
 */
public class GroupEventHub extends Observable {

    private static GroupEventHub instance;

    public static synchronized GroupEventHub getInstance() {
        if (instance == null) {
            instance = new GroupEventHub();
        }
        return instance;
    }

    /** 新会话开始：去掉上个会话留下的观察者 */
    public void init() {
        deleteObservers();
    }

}
