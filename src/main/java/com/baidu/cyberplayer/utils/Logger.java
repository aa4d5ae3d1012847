package com.baidu.cyberplayer.utils;

import android.util.Log;

/**
 * Log output of the player's subtitle code, tagged by the caller.
 */
public final class Logger {

    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void logException(String tag, String msg, Throwable e) {
        Log.w(tag, msg, e);
    }
}
