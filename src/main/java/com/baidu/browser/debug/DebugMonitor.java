package com.baidu.browser.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.baidu.browser.util.DeviceInfo;
import com.baidu.browser.util.Logger;

/**
 * In a debuggable build, logs the memory the app uses at the points the activity checks.
 */
public final class DebugMonitor {

    private DebugMonitor() {
    }

    public static void check() {
        Context context = DeviceInfo.context();
        if (context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Runtime runtime = Runtime.getRuntime();
            Logger.debug("memory used: " + (runtime.totalMemory() - runtime.freeMemory()) / 1024 + " kB");
        }
    }
}
