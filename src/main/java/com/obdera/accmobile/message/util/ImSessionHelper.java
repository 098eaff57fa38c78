/*
 * Static helpers for the IM session. logout tears down the current IM login along with cached
 * contact, group and message state. init prepares the IM and chat modules for an application and
 * sets up offline push notification handling.
 */
package com.obdera.accmobile.message.util;

import android.app.Application;
import android.util.Log;

import com.obdera.accmobile.R;
import com.obdera.accmobile.timchat.TimChatInitializer;
import com.obdera.accmobile.timchat.logic.event.MessageEventHub;
import com.obdera.accmobile.timchat.model.ContactCache;
import com.obdera.accmobile.timchat.model.GroupCache;
import com.obdera.accmobile.timchat.model.LoginManager;
import com.obdera.accmobile.timchat.utils.ImAppContext;
import com.obdera.framework.log.Logger;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.tencent.qcloud.sdk.tlslibrary.service.TlsBusiness;

/**
 * 会话相关工具类
 */
public class ImSessionHelper {

    /**
     * log tag
     */
    private static final String TAG = ImSessionHelper.class.getSimpleName();


    /**
     * 会话退出登录
     */
    public static void logout() {
        // TLS logout must run before the identifier is cleared, since it is given the current
        // identifier from LoginManager.
        TlsBusiness.logout(LoginManager.getInstance().getIdentifier());
        LoginManager.getInstance().setIdentifier(null);
        MessageEventHub.getInstance().clear();

        ContactCache.getInstance().clear();
        GroupCache.getInstance().clear();
    }

    /**
     * IM 初始化
     */
    public static void init(final Application application) {
        // A null application stops initialization entirely, including the crash-report setting at
        // the end.
        if (null == application) {
            Logger.log(TAG, "imApplicationInit: imApplicationInit failed, context is null!");
            return;
        }

        TimChatInitializer.init(application);
        ImAppContext.init(application);

        /**
         * 初始化推送服务
         */
        boolean isMainProcess = MsfSdkUtils.isMainProcess(application);
        // The offline push listener is registered only in the main process; other processes skip
        // it but still disable crash reporting below.
        if (isMainProcess) {
            Log.d(TAG, "onCreate: is main process");
            TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
                @Override
                public void handleNotification(TIMOfflinePushNotification notification) {
                    // Notifications with any other group receive option are dropped without being
                    // shown.
                    if (notification.getGroupReceiveMsgOpt() == TIMGroupReceiveMessageOpt.ReceiveAndNotify) {
                        //消息被设置为需要提醒
                        notification.doNotify(application.getApplicationContext(), R.drawable.ic_launcher);
                    }
                }
            });
        }
        TIMManager.getInstance().disableCrashReport();
    }

}
