package com.baidu.browser.util;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

/**
 * The device's free storage and the app's install, with the number reading the app's stored
 * settings need.
 */
public final class DeviceStorage {

    private static DeviceStorage instance;

    private DeviceStorage() {
    }

    public static synchronized DeviceStorage getInstance() {
        if (instance == null) {
            instance = new DeviceStorage();
        }
        return instance;
    }

    /** Drops the shared instance when the app closes; the next getInstance makes a new one. */
    public void release() {
        synchronized (DeviceStorage.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    /** Free space of the data partition, in kilobytes. */
    public static float getAvailableSpace() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes() / 1024.0f;
    }

    /** True when the app is installed as part of the system image. */
    public static boolean isSystemRom() {
        return (DeviceInfo.context().getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * True when the app may not show windows over other apps, so the video players can not float
     * and play full screen instead.
     */
    public static boolean isBlocked() {
        return Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(DeviceInfo.context());
    }

    /** The decimal number in the text, or 0 when it holds none. */
    public static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The size when it is known (above 0), else the default size. */
    public static int fitSize(int size, int defaultSize) {
        return size > 0 ? size : defaultSize;
    }

    /** True when the text holds more than white space. */
    public static boolean isValid(String text) {
        return text != null && text.trim().length() > 0;
    }
}
