package com.baidu.browser.version.update;

/**
 * Told of the course of a version check (see {@link UpdateEventType}).
 */
public interface UpdateListener {

    /** The check started: a loading box shows until the result. */
    void showDialog();

    /**
     * The result: event is one of UpdateEventType's TYPE_ values; for a new version the other
     * values describe it (apkPath a store link, or empty to download the APK by packageName;
     * apkSize in bytes; force 1 when the update can't be declined).
     */
    void handleEvent(int event, String msg, String apkTitle, String apkPath, String packageName,
            String apkDesc, String installDesc, long apkSize, String apkIcon, int force);
}
