package com.baidu.browser.cleantool;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.browser.util.DeviceInfo;

/**
 * The clean tool's state, kept in the "clean_tool" preferences: whether its monitor is on, and
 * how often each of its rules has fired since it last reset.
 */
public final class CleanPrefs {

    private static CleanPrefs instance;

    private final SharedPreferences prefs;

    private CleanPrefs() {
        prefs = DeviceInfo.context().getSharedPreferences("clean_tool", Context.MODE_PRIVATE);
    }

    public static synchronized CleanPrefs getInstance() {
        if (instance == null) {
            instance = new CleanPrefs();
        }
        return instance;
    }

    /** Whether the clean tool's monitor is on; it is until the user turns it off. */
    public boolean isEnabled() {
        return prefs.getBoolean("enabled", true);
    }

    public void setEnabled(boolean enabled) {
        prefs.edit().putBoolean("enabled", enabled).apply();
    }

    /** How often the night rule fired. */
    public int getNightCount() {
        return prefs.getInt("night_count", 0);
    }

    public void setNightCount(int count) {
        prefs.edit().putInt("night_count", count).apply();
    }

    /** How often the blocked-site rule fired. */
    public int getUrlBlockCount() {
        return prefs.getInt("url_block_count", 0);
    }

    public void setUrlBlockCount(int count) {
        prefs.edit().putInt("url_block_count", count).apply();
    }
}
