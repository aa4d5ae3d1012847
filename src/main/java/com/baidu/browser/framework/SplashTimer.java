package com.baidu.browser.framework;

import android.os.SystemClock;

/**
 * Times the splash screen: it notes when the splash started.
 */
public final class SplashTimer {
    private static long startTime;

    private SplashTimer() {
    }

    public static void start() {
        startTime = SystemClock.elapsedRealtime();
    }
}
