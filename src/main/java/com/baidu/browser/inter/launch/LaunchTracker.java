package com.baidu.browser.inter.launch;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.browser.util.DeviceInfo;

/**
 * Counts the browser's starts and keeps the time of the last one.
 */
public final class LaunchTracker {

    private LaunchTracker() {
    }

    public static void track() {
        SharedPreferences prefs = DeviceInfo.context().getSharedPreferences("launch_tracker", Context.MODE_PRIVATE);
        prefs.edit().putInt("count", prefs.getInt("count", 0) + 1)
                .putLong("last_time", System.currentTimeMillis()).apply();
    }
}
