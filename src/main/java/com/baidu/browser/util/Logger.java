/*
 * Passes each message straight to android.util.Log at a fixed level; the overloads differ only in
 * the level, in whether a throwable's stack trace follows the message, and in whether the caller
 * supplies the tag.
 */
package com.baidu.browser.util;

import android.util.Log;

/**
 * The app's log output. Messages without a tag of their own go under "BdBrowser".
 */
public final class Logger {

    private static final String TAG = "BdBrowser";

    private Logger() {
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg, Throwable e) {
        Log.d(TAG, msg, e);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    /**
     * The caller's tag replaces TAG here, so these lines do not show when the log is filtered by
     * TAG.
     */
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Writes at info level, the same as info(msg).
     */
    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(String msg, Throwable e) {
        Log.i(TAG, msg, e);
    }
}
