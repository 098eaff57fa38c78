package com.obdera.startup.config.api;

/**
 * 配置文件（properties）中的键
 */
public class ConfigKey {

    /** 应用推荐列表地址 */
    public static final String REQUEST_RECOMMEND = "REQUEST_RECOMMEND";
}
