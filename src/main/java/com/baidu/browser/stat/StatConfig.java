package com.baidu.browser.stat;

/**
 * Settings of the statistics: the master switch, where the behaviour log is kept, the key its
 * uploads are encrypted with, and the names of the upload service's action and extras.
 */
public final class StatConfig {
    /** Master switch of all statistics. */
    public static boolean enabled = true;

    /** The behaviour log file, one encoded event a line; set by StatHelper.init. */
    public static String localFilePath;

    /** Key of the upload encryption, shared with the stat server. */
    public static final String uploadKey = "mbrowser_stat";

    /** Log tag of the statistics. */
    public static final String tag = "BdStat";

    /** Action of the upload service for a batch of behaviour events. */
    public static final String uploadAction = "service.action.upload.stat";

    /** Action of the upload service for the session report made when the browser exits. */
    public static final String infoAction = "service.action.upload.info";

    public static final String extraEvents = "events";
    public static final String extraSf = "sf";
    public static final String extraPolicy = "policy";
    public static final String extraChannel = "channel";
    public static final String extraOsVersion = "os_version";
    public static final String extraScreen = "screen";
    public static final String extraModel = "model";

    private StatConfig() {
    }
}
