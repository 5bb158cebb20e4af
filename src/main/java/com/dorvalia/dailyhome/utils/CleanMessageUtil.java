/*
 * Measures and empties the app's internal cache directory, and the external one when present, by
 * walking each recursively. Sizes are summed from file lengths and formatted in KB or MB.
 */
package com.dorvalia.dailyhome.utils;

import android.content.Context;

import java.io.File;

/**
 * 缓存大小与清除
 */
public class CleanMessageUtil {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    private static void deleteDir(File dir) {
        // Only the contents are removed. Each subdirectory is emptied before it is deleted,
        // because File.delete fails on a non-empty directory, and the cache root itself stays.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDir(f);
                }
                f.delete();
            }
        }
    }

    private static long getFolderSize(File file) {
        long size = 0;
        // listFiles returns null for a path that is not a readable directory, which counts here as
        // 0 bytes.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }

    private static String getFormatSize(double size) {
        double kb = size / 1024;
        // Under 1024 bytes the result is 0K; 1536 bytes gives 1.50KB, and 3 MiB gives 3.00MB.
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return String.format("%.2fKB", kb);
        }
        return String.format("%.2fMB", mb);
    }
}
