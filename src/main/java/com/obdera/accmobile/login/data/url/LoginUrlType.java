package com.obdera.accmobile.login.data.url;

import com.obdera.framework.network.params.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录模块的接口与网页，路径接在配置memberapi之后。每个常量的参数保留到下次设置，设为null即不发送
 */
public enum LoginUrlType implements RequestParams, com.obdera.framework.net.request.RequestParams {
    USER_LOGIN("帐号登录", "/mapi/user/login"),
    LOGIN_PLATFORM("手机号或第三方平台登录", "/mapi/user/platformLogin"),
    LOGIN_PLATFORM_BIND("第三方平台绑定", "/mapi/user/bindPlatform"),
    LOGIN_REGISTER("手机号注册", "/mapi/user/register"),
    PHONE_NUM_CHECK("手机号检查", "/mapi/user/checkMobile"),
    USERNAME_CHECK("用户名检查", "/mapi/user/checkUserName"),
    OFFLINE_TIME("离线时长", "/mapi/user/offlineTime"),
    USER_LOGIN_TIMES("登录次数日志", "/mapi/user/loginLog"),
    SEND_VERIFY_CODE("发送短信验证码", "/mapi/user/sendMobileCode"),
    RESET_DEVICE("重置设备", "/mobilewap/wap/device/resetDevice.shtm"),
    RE_BACK_PSW("找回密码", "/mobilewap/wap/password/findPassword.shtm"),
    REGISTER_WEB("网页注册", "/mobilewap/wap/register/register.shtm"),
    USER_WEARING("用户警告", "/mobilewap/wap/warn/userWarn.shtm");

    private final String description;
    private final String path;
    private final Map<String, String> params = new HashMap<>();

    LoginUrlType(String description, String path) {
        this.description = description;
        this.path = path;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public String getPath() {
        return path;
    }

    @Override
    public void put(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
