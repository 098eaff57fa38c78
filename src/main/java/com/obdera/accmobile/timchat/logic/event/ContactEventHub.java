package com.obdera.accmobile.timchat.logic.event;

import java.util.Observable;

/**
 * 好友关系变化通知
 */
public class ContactEventHub extends Observable {

    private static ContactEventHub instance;

    public static synchronized ContactEventHub getInstance() {
        if (instance == null) {
            instance = new ContactEventHub();
        }
        return instance;
    }

    /** 新会话开始：去掉上个会话留下的观察者 */
    public void init() {
        deleteObservers();
    }

}
