package com.baidu.browser.cleantool;

import com.baidu.browser.util.DeviceInfo;

/**
 * Watches the browsing for the clean tool; stopping it takes the clean tool's floating window
 * away.
 */
public final class CleanToolMonitor {

    private CleanToolMonitor() {
    }

    public static void stop() {
        CleanToolFloatWindowService2.hide(DeviceInfo.context());
    }
}
