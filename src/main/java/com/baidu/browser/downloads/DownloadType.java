package com.baidu.browser.downloads;

/**
 * Download types beside the DownloadManager's own TYPE_ constants.
 */
public final class DownloadType {

    /** An app package (APK), such as an update of the browser, saved as "package.apk". */
    public static final int APK = 2;

    private DownloadType() {
    }
}
