package com.baidu.browser.downloads;

/**
 * How downloads behave when the user leaves the browser.
 */
public final class DownloadConfig {

    private static DownloadConfig instance;

    /**
     * When true, leaving the browser while a download runs sends it to the home screen instead of
     * ending it, so the download goes on.
     */
    public boolean keepRunning = true;

    private DownloadConfig() {
    }

    public static synchronized DownloadConfig getInstance() {
        if (instance == null) {
            instance = new DownloadConfig();
        }
        return instance;
    }
}
