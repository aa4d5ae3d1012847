package com.baidu.browser.skin;

import com.baidu.browser.util.DeviceInfo;

import java.io.File;

/**
 * Where the skin's files are kept: under "skin" in the app's files.
 */
public final class SkinPaths {

    private SkinPaths() {
    }

    /** The home wallpaper the user chose, or a default one copied there. */
    public static String getWallpaperPath() {
        return new File(new File(DeviceInfo.context().getFilesDir(), "skin"), "wallpaper.jpg").getPath();
    }
}
