package com.obdera.accmobile.app.allcatch.bean;

/**
 * The device and app details sent once with each batch of captured events.
 */
public class AllCatchCommon {
    private boolean isJailBreak;
    private String platformSource;
    private String deviceIdentifier;
    private String deviceName;
    private String platform;
    private String systemVersion;
    private String appVersion;
    private String appIdentifier;
    private String dataVersion;

    public void setIsJailBreak(boolean isJailBreak) {
        this.isJailBreak = isJailBreak;
    }

    public void setPlatformSource(String platformSource) {
        this.platformSource = platformSource;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppIdentifier(String appIdentifier) {
        this.appIdentifier = appIdentifier;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }
}
