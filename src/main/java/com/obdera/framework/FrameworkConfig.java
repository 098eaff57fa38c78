package com.obdera.framework;

/**
 * 框架运行时的公共设置：平台来源与网页登录后得到的 cookie
 */
public class FrameworkConfig {
    private static final FrameworkConfig instance = new FrameworkConfig();

    private String platformSource = "1";
    private String cookie;

    public static FrameworkConfig getInstance() {
        return instance;
    }

    public String getPlatformSource() {
        return platformSource;
    }

    public void setPlatformSource(String platformSource) {
        this.platformSource = platformSource;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
