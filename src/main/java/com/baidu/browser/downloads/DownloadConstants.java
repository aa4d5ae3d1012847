package com.baidu.browser.downloads;

/**
 * Fixed names of the download feature.
 */
public final class DownloadConstants {

    /** The download folder, below the external storage root. */
    public static final String DOWNLOAD_DIR = "/baidu/ffinter/downloads";

    private DownloadConstants() {
    }
}
