package com.baidu.browser.ad;

/**
 * Told when one of the browser's own ads was shown.
 */
public final class AdImpressionReporter {

    private AdImpressionReporter() {
    }

    /** A real ad was shown, so the fallback starts over. */
    public static void report() {
        AdManager.reset();
    }
}
