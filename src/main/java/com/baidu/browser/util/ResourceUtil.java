/*
 * Reads strings, colors and pixel sizes of resource ids through DeviceInfo.context(), so callers
 * need no context of their own.
 */
package com.baidu.browser.util;

/**
 * The app's resources, read through the application context.
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    public static String getString(int resId) {
        return DeviceInfo.context().getResources().getString(resId);
    }

    public static int getColor(int resId) {
        return DeviceInfo.context().getResources().getColor(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        // Rounds the dimension to whole pixels for the display density.
        return DeviceInfo.context().getResources().getDimensionPixelSize(resId);
    }
}
