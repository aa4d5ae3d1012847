package com.baidu.browser.util;

import android.os.Build;

/**
 * The Android version the app runs on.
 */
public final class OsVersionUtil {

    private OsVersionUtil() {
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** True before Android 3.0 (API 11), which lacks what some features need. */
    public static boolean isLegacy() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    }
}
