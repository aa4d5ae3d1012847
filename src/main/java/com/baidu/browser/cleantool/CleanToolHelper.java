package com.baidu.browser.cleantool;

import android.os.Build;
import android.provider.Settings;

import com.baidu.browser.util.DeviceInfo;

/**
 * Whether the clean tool can work here: its floating window needs the right to draw over other
 * apps.
 */
public final class CleanToolHelper {

    private CleanToolHelper() {
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(DeviceInfo.context());
    }
}
