package com.baidu.browser.version;

import com.baidu.browser.downloads.DownloadInfo;
import com.baidu.browser.downloads.DownloadManager;
import com.baidu.browser.downloads.DownloadRecord;
import com.baidu.browser.downloads.DownloadType;

/**
 * Downloads app packages (APKs) by package name from the browser's server, such as the update of
 * the browser itself. Each is saved as "package.apk" in the download folder.
 */
public final class ApkDownloader {

    private static ApkDownloader instance;

    private ApkDownloader() {
    }

    public static synchronized ApkDownloader getInstance() {
        if (instance == null) {
            instance = new ApkDownloader();
        }
        return instance;
    }

    /** Starts downloading the package's APK; one already under way goes on. */
    public void requestDownload(String packageName) {
        String url = VersionConfig.getInstance().getUrl("/update/apk.do") + "?package=" + packageName;
        DownloadManager.getInstance().addTask(DownloadType.APK, url, packageName + ".apk", true);
    }

    /** The complete download of the package's APK, or null when there is none. */
    public DownloadRecord findDownloaded(String packageName) {
        for (DownloadInfo info : DownloadManager.getInstance().getTasks(packageName)) {
            if (info.getStatus() == 1) {
                return info;
            }
        }
        return null;
    }
}
