package com.obdera.startup.util;

import com.obdera.startup.manager.StartupManager;

/**
 * 登录后按固定时长循环检查会话状态，key为当前会话的用户标识
 */
public class CountdownTimer extends StartupManager {

    public void setDuration(long duration) {
        setInterval(duration);
    }

    public void setKey(String key) {
        setUid(key);
    }
}
