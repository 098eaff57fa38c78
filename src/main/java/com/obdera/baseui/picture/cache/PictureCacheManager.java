package com.obdera.baseui.picture.cache;

import android.content.Context;

import java.io.File;

/**
 * Where avatar pictures are kept: one file per user id, in the app's cache folder.
 */
public class PictureCacheManager {
    private static final PictureCacheManager INSTANCE = new PictureCacheManager();

    private PictureCacheManager() {
    }

    public static PictureCacheManager getInstance() {
        return INSTANCE;
    }

    private File avatarDir(Context context) {
        File dir = new File(context.getCacheDir(), "avatar");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The user's avatar file, whether or not it exists yet. */
    public File getAvatarFile(String uid, Context context) {
        return new File(avatarDir(context), "avatar_" + Integer.toHexString(String.valueOf(uid).hashCode()) + ".jpg");
    }

    /** Deletes the user's kept avatar, so the next display loads the new one. */
    public void clearAvatarCache(String uid, Context context) {
        getAvatarFile(uid, context).delete();
    }
}
