package com.obdera.accmobile.ebook.utils;

import android.content.Context;

import java.io.File;

/**
 * Where downloaded books are kept: the "ebook" folder of the app's external files, or of its
 * internal files when no external storage is mounted. The folder is created when missing.
 */
public class EbookDirectory {

    public static String getDirectory(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "ebook");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
