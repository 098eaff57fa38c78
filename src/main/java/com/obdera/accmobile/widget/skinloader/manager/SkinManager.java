package com.obdera.accmobile.widget.skinloader.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.obdera.accmobile.widget.skinloader.core.SkinLoaderInitializer;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 皮肤管理：加载皮肤包（apk）里的资源，按资源名取颜色；没有皮肤包时用应用自己的资源。
 * 加载或换回默认后通知已登记的页面刷新。
 */
public class SkinManager {

    /** 登记到 SkinManager、皮肤变化时要刷新的页面 */
    public interface SkinUpdateListener {
        void onThemeUpdate();
    }

    private static final String PREFS = "skin_config";
    private static final String KEY_PATH = "skin_path";
    private static SkinManager instance;

    private final List<SkinUpdateListener> listeners = new ArrayList<>();
    private Context context;
    private Resources skinResources;
    private String skinPackage;

    public static synchronized SkinManager getInstance() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 加载皮肤包。path 为 null 时加载上次保存的皮肤；不是绝对路径时在皮肤目录下找。
     * 文件不存在或无法读取时用默认皮肤。
     */
    public void loadSkin(String path) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (path == null) {
            path = prefs.getString(KEY_PATH, null);
        }
        skinResources = null;
        skinPackage = null;
        if (path != null) {
            File file = new File(path);
            if (!file.isAbsolute() && SkinLoaderInitializer.getSkinDir() != null) {
                file = new File(SkinLoaderInitializer.getSkinDir(), path);
            }
            if (file.isFile() && load(file)) {
                prefs.edit().putString(KEY_PATH, file.getAbsolutePath()).apply();
            } else {
                prefs.edit().remove(KEY_PATH).apply();
            }
        }
        notifySkinUpdate();
    }

    private boolean load(File file) {
        try {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
            if (info == null) {
                return false;
            }
            AssetManager assets = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assets, file.getAbsolutePath());
            Resources own = context.getResources();
            skinResources = new Resources(assets, own.getDisplayMetrics(), own.getConfiguration());
            skinPackage = info.packageName;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            skinResources = null;
            skinPackage = null;
            return false;
        }
    }

    public boolean isExternalSkin() {
        return skinResources != null;
    }

    /** 皮肤包里与 resId 同名的颜色，没有时为应用自己的颜色 */
    @SuppressWarnings("deprecation")
    public int getColor(int resId) {
        Resources own = context.getResources();
        if (skinResources != null) {
            int skinId = skinResources.getIdentifier(own.getResourceEntryName(resId), "color", skinPackage);
            if (skinId != 0) {
                return skinResources.getColor(skinId);
            }
        }
        return own.getColor(resId);
    }

    public void attach(SkinUpdateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void detach(SkinUpdateListener listener) {
        listeners.remove(listener);
    }

    private void notifySkinUpdate() {
        for (SkinUpdateListener listener : new ArrayList<>(listeners)) {
            listener.onThemeUpdate();
        }
    }
}
