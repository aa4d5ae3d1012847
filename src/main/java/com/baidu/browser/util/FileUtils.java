package com.baidu.browser.util;

import java.io.File;

/**
 * File tree helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Deletes everything inside the directory, keeping the directory itself. */
    public static void clearDirectory(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                clearDirectory(child);
            }
            child.delete();
        }
    }
}
