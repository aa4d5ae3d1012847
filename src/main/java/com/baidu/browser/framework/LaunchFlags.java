package com.baidu.browser.framework;

/**
 * Facts about the current launch of the browser.
 */
public final class LaunchFlags {
    private static LaunchFlags instance;

    /** A fresh launch, not one restoring the last session. */
    public boolean firstLaunch;

    private LaunchFlags() {
    }

    public static synchronized LaunchFlags getInstance() {
        if (instance == null) {
            instance = new LaunchFlags();
        }
        return instance;
    }
}
