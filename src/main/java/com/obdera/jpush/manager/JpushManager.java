package com.obdera.jpush.manager;

/**
 * 旧名称，同 JPushManager
 */
public class JpushManager {

    public static JPushManager getInstance() {
        return JPushManager.getInstance();
    }
}
