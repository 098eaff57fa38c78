package com.telnofen.questionlibray.common.config;

import android.text.TextUtils;

/**
 * 问答模块的登录状态：当前用户与是否为答疑老师
 */
public class CommonConfig {

    public static String userId = "";
    public static boolean isTeacher;

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(userId);
    }
}
