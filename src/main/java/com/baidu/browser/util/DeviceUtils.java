package com.baidu.browser.util;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * The screen brightness of an activity's window, on the system's 0-255 scale.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Sets the window's brightness, 0 to 255; a negative level gives the system's brightness
     * back.
     */
    public static void setBrightness(Activity activity, float level) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = level < 0
                ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                : Math.min(level, 255.0f) / 255.0f;
        activity.getWindow().setAttributes(params);
    }

    /**
     * The window's brightness, 0 to 255; the system's setting when the window sets none.
     */
    public static int getScreenBrightness(Activity activity) {
        float own = activity.getWindow().getAttributes().screenBrightness;
        if (own >= 0) {
            return (int) (own * 255.0f);
        }
        return Settings.System.getInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 255);
    }
}
