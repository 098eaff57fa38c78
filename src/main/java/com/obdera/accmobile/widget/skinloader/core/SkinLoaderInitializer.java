package com.obdera.accmobile.widget.skinloader.core;

import android.content.Context;

import java.io.File;

/**
 * 换肤的准备：皮肤包（apk）放在应用私有目录的 skin 文件夹下
 */
public final class SkinLoaderInitializer {

    private static File skinDir;

    private SkinLoaderInitializer() {
    }

    public static void init(Context context) {
        skinDir = new File(context.getFilesDir(), "skin");
        if (!skinDir.exists()) {
            skinDir.mkdirs();
        }
    }

    /** 皮肤包目录，init 之前为 null */
    public static File getSkinDir() {
        return skinDir;
    }
}
