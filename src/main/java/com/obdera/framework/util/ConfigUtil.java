package com.obdera.framework.util;

/**
 * 站点配置的另一入口，与 {@link ConfigManager} 相同
 */
public class ConfigUtil {

    public static ConfigManager getInstance() {
        return ConfigManager.getInstance();
    }
}
