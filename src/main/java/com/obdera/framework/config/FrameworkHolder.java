package com.obdera.framework.config;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DeviceUtil;
import com.obdera.framework.util.StringUtil;

/**
 * 站点与应用标识，以及启动时确定的电子书目录
 */
public class FrameworkHolder {
    /** 电子书文件所在目录，由 Application 启动时设置 */
    public static String ebookDirectory;

    /** 站点编号：站点配置中的 siteid */
    public static String getSiteId() {
        return StringUtil.nullToEmpty(ConfigManager.getInstance().getProperty("siteid"));
    }

    /** 应用编号：站点配置中的 appid */
    public static String getAppId() {
        return StringUtil.nullToEmpty(ConfigManager.getInstance().getProperty("appid"));
    }

    public static String getAppKey() {
        return DeviceUtil.getAppKey(BaseVolleyApplication.appContext);
    }
}
