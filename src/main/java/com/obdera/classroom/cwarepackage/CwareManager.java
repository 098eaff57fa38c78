package com.obdera.classroom.cwarepackage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.ConfigManager;

import java.io.File;

/**
 * Download and playback settings of the courseware module, kept in shared preferences. The
 * wifi-only switch, the multi-thread switch and the self-encoding switch are each read under
 * several names by the screens.
 */
public class CwareManager {
    private static final String PREFS = "cware_settings";
    private static final String KEY_DOWNLOAD_PATH = "download_path";
    private static final String KEY_WIFI_ONLY = "wifi_only";
    private static final String KEY_MULTI_THREAD = "multi_thread";
    private static final String KEY_SELF_ENCODE = "self_encode";
    private static final String KEY_DEFINITION = "definition";
    private static final String KEY_MEDIA_TYPE = "media_type";
    private static final String KEY_RESTRICTED = "restricted";

    private static CwareManager instance;

    public static synchronized CwareManager getInstance() {
        if (instance == null) {
            instance = new CwareManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseVolleyApplication.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The chosen download folder, by default the configured "downloadpath" on external storage. */
    public String getDownloadPath() {
        String path = prefs().getString(KEY_DOWNLOAD_PATH, "");
        if (path.length() == 0) {
            String relative = ConfigManager.getInstance().getProperties().getProperty("downloadpath", "");
            path = Environment.getExternalStorageDirectory().getPath() + File.separator + relative;
        }
        return path;
    }

    public void setDownloadPath(String path) {
        prefs().edit().putString(KEY_DOWNLOAD_PATH, path).apply();
    }

    public boolean isWifiOnly() {
        return prefs().getBoolean(KEY_WIFI_ONLY, true);
    }

    public boolean isWifiOnlyDownload() {
        return isWifiOnly();
    }

    public boolean isDownloadOnMobile() {
        return isWifiOnly();
    }

    public boolean isDownloadEnabled() {
        return isWifiOnly();
    }

    public void setDownloadEnabled(boolean wifiOnly) {
        prefs().edit().putBoolean(KEY_WIFI_ONLY, wifiOnly).apply();
    }

    /** Four download threads instead of two. */
    public boolean isMultiThread() {
        return prefs().getBoolean(KEY_MULTI_THREAD, false);
    }

    public boolean isFastMode() {
        return isMultiThread();
    }

    public boolean hasExtendedLicence() {
        return isMultiThread();
    }

    /** Downloaded videos are re-encoded for the local playing proxy instead of encrypted. */
    public boolean isEncrypted() {
        return prefs().getBoolean(KEY_SELF_ENCODE, false);
    }

    public boolean isSelfEncode() {
        return isEncrypted();
    }

    public boolean useSelfEncode() {
        return isEncrypted();
    }

    public void setPluginEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_SELF_ENCODE, enabled).apply();
    }

    /** "1" high definition, "0" standard. */
    public String getDefinition() {
        return prefs().getString(KEY_DEFINITION, "0");
    }

    public void setDefinition(String definition) {
        prefs().edit().putString(KEY_DEFINITION, definition).apply();
    }

    /** 0 video, any other value audio. */
    public int getMediaType() {
        return prefs().getInt(KEY_MEDIA_TYPE, 0);
    }

    public void setMediaType(int mediaType) {
        prefs().edit().putInt(KEY_MEDIA_TYPE, mediaType).apply();
    }

    public void setRestricted(boolean restricted) {
        prefs().edit().putBoolean(KEY_RESTRICTED, restricted).apply();
    }

    public void setFeatureHidden(boolean hidden) {
        setRestricted(hidden);
    }
}
