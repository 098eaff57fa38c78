package com.obdera.framework.util;

import android.content.Context;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 读取 assets 中站点配置文件（如 "@example.com.properties"）的单例
 */
public class ConfigManager {
    private static final String TAG = "ConfigManager";
    private static final String SUFFIX = ".properties";
    private static ConfigManager instance;

    private final Properties properties = new Properties();
    private String fileName;

    private ConfigManager() {
    }

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /** 从 assets 读取指定配置文件，替换当前配置 */
    public synchronized boolean loadConfig(Context context, String name) {
        if (context == null || StringUtil.isEmpty(name)) {
            return false;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            Properties loaded = new Properties();
            loaded.load(new InputStreamReader(in, "UTF-8"));
            properties.clear();
            properties.putAll(loaded);
            fileName = name;
            return true;
        } catch (IOException e) {
            Logger.error(TAG, "配置文件读取失败: " + name + " " + e);
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** 重新读取上次的配置文件；尚未读取过时取 assets 中的站点配置文件（"@" 开头） */
    public synchronized void load() {
        Context context = BaseVolleyApplication.appContext;
        if (context == null) {
            return;
        }
        String name = fileName;
        if (name == null) {
            try {
                String[] files = context.getAssets().list("");
                if (files != null) {
                    for (String file : files) {
                        if (file.startsWith("@") && file.endsWith(SUFFIX)) {
                            name = file;
                            break;
                        }
                    }
                }
            } catch (IOException e) {
                Logger.error(TAG, e.toString());
            }
        }
        if (name != null) {
            loadConfig(context, name);
        }
    }

    public Properties getProperties() {
        if (properties.isEmpty()) {
            load();
        }
        return properties;
    }

    public Properties getConfig() {
        return getProperties();
    }

    public String getProperty(String key) {
        return getProperties().getProperty(key);
    }

    public String getValue(String key) {
        return getProperty(key);
    }

    public String getString(String key) {
        return getProperty(key);
    }
}
