package com.baidu.browser.inter;

/**
 * Run-time flags and values of the browser activity's start: what the launch asked for, how far
 * the frame got, and the display mode chosen.
 */
public final class BrowserConfig {

    /** The source of the start for statistics; -2 until the first start was recorded. */
    public static int startSource = -2;
    public static boolean startStatHandled;
    public static boolean firstCallDone;
    public static boolean fullScreen;
    /** Set once the frame finished its first-frame initialisation. */
    public static boolean frameReady;
    public static boolean remindClearCache;
    public static boolean isNewIntent;
    public static boolean isRelaunch;
    public static boolean t5VersionFailed;
    public static boolean jniLoaded = true;
    /** URL handed in from outside (VIEW intent, push, other app) for the frame to open. */
    public static String externalUrl;
    public static String testPageUrl;
    public static String updateApkPath;
    public static int resumeCounter;

    private BrowserConfig() {
    }
}
