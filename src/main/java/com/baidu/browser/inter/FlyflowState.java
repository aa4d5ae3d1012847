package com.baidu.browser.inter;

import android.content.res.Resources;

/**
 * Process-wide state of the browser that many views and tasks read: screen density, network
 * state, toolbar and input state, and a few run-time switches.
 */
public final class FlyflowState {

    /** Screen density; read by views whose sizes are fixed when their class loads. */
    public static float density = Resources.getSystem().getDisplayMetrics().density;

    /** False once the native library failed to load. */
    public static boolean flyflowAvailable = true;
    /** While true, the browse activity may keep its window full screen. */
    public static boolean flyflowActive;
    /** The browser is in its active (foreground browsing) state. */
    public static boolean active;

    // Network state, kept up to date by the connectivity receiver.
    public static boolean connected;
    public static String netType = "no_net";
    public static String netDetail;
    public static boolean wapMode;
    public static String wapProxy;

    // Input and toolbar state.
    public static boolean touchEnabled = true;
    public static boolean pressRedraw = true;
    public static boolean toolbarShowing;
    public static boolean desktopMode;

    public static int fontSizeIndex;
    public static boolean netSuggestEnabled = true;
    /** Rows of the search engine table; updated when the engine list loads. */
    public static int searchEngineCount = 4;
    /** Seconds spent on news detail pages. */
    public static int newsDetailDuration;

    private FlyflowState() {
    }
}
