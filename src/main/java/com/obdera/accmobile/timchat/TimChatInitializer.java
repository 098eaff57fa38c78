package com.obdera.accmobile.timchat;

import android.app.Application;

import com.obdera.accmobile.timchat.logic.business.ImSdkInitializer;
import com.tencent.TIMLogLevel;

/**
 * 进程启动时初始化IM SDK，日志级别为DEBUG
 */
public class TimChatInitializer {

    public static void init(Application application) {
        ImSdkInitializer.init(application, TIMLogLevel.DEBUG.ordinal());
    }
}
