package com.obdera.framework.config;

public class SiteConfig {

    public static String getSiteId() {
        return FrameworkHolder.getSiteId();
    }
}
