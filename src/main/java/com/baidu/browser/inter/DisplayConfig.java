package com.baidu.browser.inter;

import android.preference.PreferenceManager;

import com.baidu.browser.util.DeviceInfo;

/**
 * The display mode the user chose: full screen hides the status bar unless full screen is set
 * to keep the notification bar.
 */
public final class DisplayConfig {

    private DisplayConfig() {
    }

    public static boolean isFullScreen() {
        return PreferenceManager.getDefaultSharedPreferences(DeviceInfo.context()).getBoolean("full_screen", false)
                && !AppPreferences.getInstance().fullScreenWithNotifyBar;
    }
}
