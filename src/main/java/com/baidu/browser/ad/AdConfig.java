package com.baidu.browser.ad;

import android.content.Context;

import com.baidu.browser.util.DeviceInfo;

/**
 * Which ad back-end fills each ad placement, as the server's configuration sets it in the
 * "ad_switch" preferences (key: the placement id): 1 the browser's own ads, 2 the ad SDK, any
 * other value (and the default) no ad.
 */
public final class AdConfig {

    private AdConfig() {
    }

    public static int getAdProvider(int placementId) {
        return DeviceInfo.context().getSharedPreferences("ad_switch", Context.MODE_PRIVATE)
                .getInt(String.valueOf(placementId), 0);
    }
}
