package com.telnofen.questionlibray.common.util;

import com.telnofen.questionlibray.common.config.CommonConfig;

/**
 * 问答模块随登录切换的状态
 */
public class CacheHelper {

    public static void onLogin(String userId) {
        UserIdHelper.setUserId(userId);
    }

    public static void reset() {
        CommonConfig.userId = "";
        CommonConfig.isTeacher = false;
    }
}
