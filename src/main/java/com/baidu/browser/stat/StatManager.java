package com.baidu.browser.stat;

import android.os.SystemClock;

/**
 * Tracks whether the app is in use: a session starts when one of its screens comes to the front
 * and ends when one leaves it; at the end the stats gathered are handed on for upload.
 */
public final class StatManager {
    private static StatManager instance;

    /** Uptime (ms) at which the current session started. */
    public long startTime = SystemClock.uptimeMillis();

    /** True while a session runs. */
    public boolean isAppForeground;

    private StatManager() {
    }

    public static synchronized StatManager getInstance() {
        if (instance == null) {
            instance = new StatManager();
        }
        return instance;
    }

    /** A screen came to the front: starts a session unless one runs. */
    public void startSession() {
        if (!isAppForeground) {
            isAppForeground = true;
            startTime = SystemClock.uptimeMillis();
        }
    }

    /** A screen left the front: ends the session and uploads its stats. */
    public void endSession() {
        if (isAppForeground) {
            isAppForeground = false;
            StatReporter.uploadLocalStats();
        }
    }
}
