package com.baidu.browser.ad;

import com.baidu.browser.ad.click.AdInfo;

/**
 * Keeps the fallback ad in step with the real ones: whenever a real ad arrives, the cached
 * fallback may be shown its full number of times again.
 */
public final class AdManager {

    private AdManager() {
    }

    public static void reset() {
        AdInfo current = AdInfo.getSaved();
        if (current != null) {
            current.resetImpressions();
        }
    }
}
