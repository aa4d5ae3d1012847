package com.baidu.browser.sailor.webkit.adapter;

/**
 * The browser's page settings over the engine's. SPDY is a mode of the own engine, which is not
 * installed here: the choice is kept for when it runs.
 */
public final class BdWebSettings {

    private static boolean spdyEnabled;

    private BdWebSettings() {
    }

    /** Turns the engine's SPDY mode on or off for every page. */
    public static void setEnableSpdy(boolean enabled) {
        spdyEnabled = enabled;
    }
}
