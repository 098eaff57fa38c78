package com.obdera.accmobile.timchat.utils;

import android.app.Application;

import com.obdera.accmobile.timchat.model.LoginManager;

/**
 * 应用启动时准备聊天模块：保存应用上下文，清掉上次进程留下的登录帐号
 */
public class ChatInitializer {

    public static void init(Application application) {
        ImAppContext.init(application);
        LoginManager.getInstance().setIdentifier(null);
        LoginManager.getInstance().setUserSig(null);
    }
}
