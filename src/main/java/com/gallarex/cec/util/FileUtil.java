package com.gallarex.cec.util;

import com.gallarex.cec.api.AppConfig;

import java.io.File;

public class FileUtil {

    /**
     * Empties the picture folder (the temporary pictures of an upload).
     */
    public static void deleteDir() {
        deleteDir(new File(AppConfig.CACHE_IMAGE_PATH));
    }

    /**
     * Deletes every file under dir; the folders stay.
     */
    static void deleteDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteDir(file);
            } else {
                file.delete();
            }
        }
    }
}
