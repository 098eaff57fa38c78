package com.obdera.accmobile.exam.newexam.util;

import com.obdera.framework.util.ConfigManager;

/**
 * 题库接口地址：服务器地址（如 "examapi"）加接口路径，两者都取自配置文件
 */
public class ExamUrlUtil {

    public static String getUrl(String hostKey, String pathKey) {
        return ConfigManager.getInstance().getProperties().getProperty(hostKey, "")
                + ConfigManager.getInstance().getProperties().getProperty(pathKey, "");
    }
}
