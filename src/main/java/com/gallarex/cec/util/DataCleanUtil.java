/*
 * Reports and clears the app's internal and external cache folders: getSize walks both trees
 * summing file lengths, and clearAllCache deletes every file in them while keeping the folders.
 */
package com.gallarex.cec.util;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Size and clearing of the app's cache folders (internal and external).
 */
public class DataCleanUtil {

    public static String getTotalCacheSize(Context context) {
        long size = getSize(context.getCacheDir()) + getSize(context.getExternalCacheDir());
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024d;
        int i = 0;
        // Divides until the value is under 1024 or the unit is GB, e.g. 1536 B gives 1.5KB and
        // 3145728 B gives 3MB.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return new DecimalFormat("0.##").format(value) + units[i];
    }

    public static void clearAllCache(Context context) {
        FileUtil.deleteDir(context.getCacheDir());
        FileUtil.deleteDir(context.getExternalCacheDir());
    }

    private static long getSize(File file) {
        // An absent external cache folder arrives as null and counts 0.
        if (file == null) {
            return 0;
        }
        File[] files = file.listFiles();
        // listFiles returns null for a plain file, so that file's own length is counted.
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += getSize(f);
        }
        return size;
    }
}
