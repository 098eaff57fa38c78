package com.obdera.accmobile.shopping.conants;

import com.obdera.framework.util.ConfigManager;

/**
 * 在线客服
 */
public class ChatConstants {

    /** 客服网页的地址，取自配置文件的 WEB_CHAT_HOST */
    public static String getChatHost() {
        return ConfigManager.getInstance().getProperties().getProperty("WEB_CHAT_HOST", "");
    }
}
