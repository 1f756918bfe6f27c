/*
 * Measures and empties the app's cache folders. getTotalCacheSize walks both folders recursively
 * and formats the byte total; clearAllCache walks them the same way and deletes their contents.
 * The external cache is counted and cleared only while external storage reports as mounted.
 */
package com.seltanor.kuaqu.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The size of the app's caches (internal and external cache folders) as a short text, and clearing
 * them.
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /** Deletes what the folder holds; the folder itself stays. */
    private static void deleteDir(File dir) {
        // A null folder, or a null listFiles result for something that is not a readable folder,
        // ends the walk quietly.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children are emptied first, since File.delete fails on a directory that still
                // holds entries.
                deleteDir(child);
            }
            child.delete();
        }
    }

    /**
     * A null or missing file gives 0, a plain file gives its length, and a folder gives the sum
     * over its children.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** For example 0 gives "0K", 2048 gives "2.00KB", 3 145 728 gives "3.00MB". */
    public static String getFormatSize(double size) {
        double kb = size / 1024;
        if (kb < 1) {
            // Anything below 1024 bytes reads as "0K": 1000 bytes is 0.98 KB and still gives "0K",
            // while 1536 gives "1.50KB".
            return "0K";
        }
        if (kb < 1024) {
            return String.format("%.2fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format("%.2fMB", mb);
        }
        return String.format("%.2fGB", mb / 1024);
    }
}
