package com.baidu.browser.version;

/**
 * Told when a new version of the web engine is found and can be downloaded.
 */
public interface VersionDownloadListener {
    /**
     * @param url where the new version is downloaded from
     * @param fileName the file it is saved as
     * @param silent true to download in the background, without the download screen
     */
    void onVersionDownload(String url, String fileName, boolean silent);
}
