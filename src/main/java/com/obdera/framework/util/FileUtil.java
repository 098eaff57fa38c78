package com.obdera.framework.util;

import java.io.File;

/**
 * 文件与目录的创建、删除
 */
public class FileUtil {

    /** 创建目录（含上级目录），已存在也返回 true */
    public static boolean createDir(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean createDirectory(String path) {
        return createDir(path);
    }

    /** 删除文件；是目录时连同其中内容一起删除 */
    public static boolean deleteFile(String path) {
        return path != null && delete(new File(path));
    }

    public static boolean delete(String path) {
        return deleteFile(path);
    }

    public static boolean deleteDir(String path) {
        return deleteFile(path);
    }

    public static boolean deleteFolder(String path) {
        return deleteFile(path);
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
