package com.obdera.basemodule.user.code;

/**
 * 登录错误码，与服务器返回的code一致
 */
public class LoginErrorCode {

    /** 密码错误 */
    public static final int PASSWORD_ERROR = -4;

    /** 用户名错误（本地没有该用户） */
    public static final int USER_NOT_FOUND = -5;
}
