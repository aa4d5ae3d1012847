package com.baidu.browser.deeplink;

import android.util.Log;

/**
 * The deep-link log, under one tag. Debug and info lines are written only in debug mode.
 */
public final class DeepLinkLog {

    static boolean enabled;

    private static String tag = "DeepLink";

    private DeepLinkLog() {
    }

    public static void setTag(String newTag) {
        tag = newTag;
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String msg) {
        Log.w(tag, msg);
    }

    public static void error(String msg) {
        Log.e(tag, msg);
    }
}
