package com.obdera.accmobile.timchat.utils;

import com.obdera.accmobile.timchat.logic.event.RefreshEventHub;
import com.obdera.accmobile.timchat.model.ContactCache;
import com.obdera.accmobile.timchat.model.GroupCache;

/**
 * 登录成功后开始一个新的会话：清掉旧帐号的好友和群缓存，通知界面刷新
 */
public class ImSessionManager {

    public static void init() {
        ContactCache.getInstance().clear();
        GroupCache.getInstance().clear();
        RefreshEventHub.init();
        RefreshEventHub.getInstance().refresh();
    }
}
