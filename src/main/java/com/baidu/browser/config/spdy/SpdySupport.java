package com.baidu.browser.config.spdy;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.baidu.browser.config.AppConfig;

import java.io.File;

/**
 * Answers whether the engine's SPDY mode can be used, and turns it on or off.
 */
public final class SpdySupport {

    private SpdySupport() {
    }

    /** A positive support level means the engine can run in SPDY mode. */
    public static boolean isSupported(int level) {
        return level > 0;
    }

    /** Whether the engine is installed at the given path. */
    public static boolean isInstalled(String installPath) {
        return !TextUtils.isEmpty(installPath) && new File(installPath).exists();
    }

    /** Turns SPDY mode on or off and keeps the choice. */
    public static void setEnabled(Context context, boolean enabled) {
        AppConfig.getInstance().spdySwitch.enabled = enabled;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("spdy_enabled", enabled).apply();
    }
}
