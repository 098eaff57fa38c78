package com.obdera.baseui.picture.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Reads pictures kept in the app's picture cache, one file per URL.
 */
public class PictureLoader {
    private static final PictureLoader INSTANCE = new PictureLoader();

    private PictureLoader() {
    }

    public static PictureLoader getInstance() {
        return INSTANCE;
    }

    private File getCacheFile(String url, Context context) {
        File dir = new File(context.getCacheDir(), "pictures");
        return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
    }

    /** The cached picture for the URL, or null when there is none. */
    public Bitmap loadFromFile(String url, Context context) {
        if (url == null) {
            return null;
        }
        File file = getCacheFile(url, context);
        return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
