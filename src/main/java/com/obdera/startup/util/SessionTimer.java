package com.obdera.startup.util;

import com.obdera.startup.manager.StartupManager;

/**
 * 登录后定时检查会话状态
 */
public class SessionTimer extends StartupManager {

    public void setUserId(String userId) {
        setUid(userId);
    }
}
