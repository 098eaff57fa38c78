package com.obdera.datamanager.config;

/**
 * Who is asking the data service: sent with every request.
 */
public class DataManagerConfig {
    private static final DataManagerConfig instance = new DataManagerConfig();

    private String versionName = "";
    private String platformSource = "";
    private String deviceId = "";
    private String userId = "";

    public static DataManagerConfig getInstance() {
        return instance;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getPlatformSource() {
        return platformSource;
    }

    public void setPlatformSource(String platformSource) {
        this.platformSource = platformSource;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
