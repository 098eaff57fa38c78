package com.obdera.classroom.cwarepackage.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks downloaded courseware zips into the folder the zip was saved in.
 */
public class ZipUtils {
    private static final String TAG = "ZipUtils";

    /**
     * Extracts every entry of the zip next to it and deletes the zip. Returns 1 when done, 0 when
     * the zip is missing or broken; entries that would land outside the folder are refused.
     */
    public static int unzip(Context context, String zipPath, String cwId, String deviceKey) {
        File zip = new File(zipPath);
        File dir = zip.getParentFile();
        if (!zip.isFile() || dir == null) {
            return 0;
        }
        try {
            String root = dir.getCanonicalPath() + File.separator;
            ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
            try {
                byte[] buffer = new byte[8192];
                ZipEntry entry;
                while ((entry = in.getNextEntry()) != null) {
                    File out = new File(dir, entry.getName());
                    if (!out.getCanonicalPath().startsWith(root)) {
                        throw new IOException("entry outside folder: " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    out.getParentFile().mkdirs();
                    copy(in, new BufferedOutputStream(new FileOutputStream(out)), buffer);
                }
            } finally {
                in.close();
            }
            zip.delete();
            Log.i(TAG, "unzipped courseware " + cwId + " into " + dir);
            return 1;
        } catch (IOException e) {
            Log.e(TAG, "unzip " + zipPath + " failed: " + e);
            return 0;
        }
    }

    public static int unzipFile(Context context, String zipPath, String cwId, String deviceKey) {
        return unzip(context, zipPath, cwId, deviceKey);
    }

    /**
     * Whether courseware zips can be imported: external storage must be mounted and writable.
     */
    public static boolean canImport(Context context, boolean showTip) {
        boolean ok = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory().canWrite();
        if (!ok && showTip) {
            Toast.makeText(context, "存储卡不可用，无法导入课件", Toast.LENGTH_SHORT).show();
        }
        return ok;
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
    }
}
