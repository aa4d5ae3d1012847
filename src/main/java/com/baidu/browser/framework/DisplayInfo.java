package com.baidu.browser.framework;

import com.baidu.browser.util.DeviceInfo;

/**
 * The screen's display values.
 */
public final class DisplayInfo {

    private DisplayInfo() {
    }

    /** Pixels per dp. */
    public static float getDensity() {
        return DeviceInfo.context().getResources().getDisplayMetrics().density;
    }
}
