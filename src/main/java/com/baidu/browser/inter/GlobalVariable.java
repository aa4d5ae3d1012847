package com.baidu.browser.inter;

/**
 * Facts of the current start that the page-view report sends: when and how the browser was
 * started, and whether that start was already reported.
 */
public final class GlobalVariable {
    /** Time (ms) of the last recorded start, 0 before the first. */
    public static long mLastStartup;

    /** True once a page view of this process was reported. */
    public static boolean started;

    /** Start source ("sf") of the last recorded start. */
    public static int sLastStartupSF;

    /** What started the browser last (the intent's action), "" when unknown. */
    public static String sLaunchSource = "";

    private GlobalVariable() {
    }
}
