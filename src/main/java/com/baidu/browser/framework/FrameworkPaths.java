package com.baidu.browser.framework;

import com.baidu.browser.util.DeviceInfo;

import java.io.File;

/**
 * Folders of the browser's own files.
 */
public final class FrameworkPaths {

    private FrameworkPaths() {
    }

    /** Images the browser keeps (such as the float window's), in the app's files. */
    public static String getImageDir() {
        return dir(DeviceInfo.context().getFilesDir(), "images");
    }

    /** Images that may be fetched again, in the app's cache. */
    public static String getImageCacheDir() {
        return dir(DeviceInfo.context().getCacheDir(), "images");
    }

    private static String dir(File parent, String name) {
        File dir = new File(parent, name);
        dir.mkdirs();
        return dir.getPath();
    }
}
