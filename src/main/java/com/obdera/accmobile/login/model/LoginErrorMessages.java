/*
 * Holds the user-facing login error texts as public static strings that callers read directly.
 * Because the fields are not final, any code can replace a text at run time.
 */
package com.obdera.accmobile.login.model;

/**
 * Login form error messages.
 */
public class LoginErrorMessages {
    public static String localPasswordError = "本地登录密码错误";
    public static String localLoginError = "本地登录出错";
    public static String userNotExist = "用户名不存在";
    public static String enterUserName = "请输入用户名";
    public static String enterValidPhone = "请输入正确手机号";
    public static String phoneChanged = "手机号已修改，请重新发送";
    public static String infoError = "信息错误";
    public static String enterPassword = "请输入密码";
    public static String passwordFormatError = "请输入6-15位数字字母组合";
    public static String verifyCodeError = "验证码错误";
    public static String phoneNotRegistered = "该手机号尚未注册\n或未绑定学员代码";
    /**
     * These aliases copy the referenced value once at class initialization; reassigning the
     * original field later does not change them.
     */
    public static String loginMessage5 = enterValidPhone;
    public static String loginMessage6 = phoneChanged;
    public static String loginMessage10 = verifyCodeError;
    public static String loginMessage11 = phoneNotRegistered;
}
