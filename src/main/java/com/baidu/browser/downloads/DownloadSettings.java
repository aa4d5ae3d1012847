package com.baidu.browser.downloads;

import android.os.Environment;

/**
 * Where downloaded files are saved.
 */
public final class DownloadSettings {

    private static DownloadSettings instance;

    /** The folder downloads go to, without a trailing slash. */
    public String savePath;

    private DownloadSettings() {
        savePath = Environment.getExternalStorageDirectory().getPath() + DownloadConstants.DOWNLOAD_DIR;
    }

    public static synchronized DownloadSettings getInstance() {
        if (instance == null) {
            instance = new DownloadSettings();
        }
        return instance;
    }
}
