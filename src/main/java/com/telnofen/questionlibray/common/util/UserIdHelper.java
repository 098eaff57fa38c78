package com.telnofen.questionlibray.common.util;

import com.telnofen.questionlibray.common.config.CommonConfig;

/**
 * 登录后把用户 id 交给问答模块
 */
public class UserIdHelper {

    public static void setUserId(String userId) {
        CommonConfig.userId = userId == null ? "" : userId;
    }
}
