package com.baidu.browser.downloads;

/**
 * Starts downloads of files a page shows, such as a picture the user saves.
 */
public final class DownloadHelper {

    private static DownloadHelper instance;

    private DownloadHelper() {
    }

    public static synchronized DownloadHelper getInstance() {
        if (instance == null) {
            instance = new DownloadHelper();
        }
        return instance;
    }

    /** Downloads the URL, sending the page it is on as the Referer (many sites require it). */
    public static void startDownload(String url, String referer) {
        DownloadManager.getInstance().addTask(DownloadManager.TYPE_FILE, url, null, true, referer);
    }
}
