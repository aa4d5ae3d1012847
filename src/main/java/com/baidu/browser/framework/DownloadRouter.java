package com.baidu.browser.framework;

import android.webkit.URLUtil;

import com.baidu.browser.content.videoplayer.VideoPlayerLauncher;
import com.baidu.browser.downloads.DownloadManager;

/**
 * Sends what a page link turned out to be where it belongs: a file to the downloads, a video
 * to the video player.
 */
public final class DownloadRouter {

    private static DownloadRouter instance;

    private DownloadRouter() {
    }

    public static synchronized DownloadRouter getInstance() {
        if (instance == null) {
            instance = new DownloadRouter();
        }
        return instance;
    }

    /** Downloads the file at url, named after the address and its type, and tells the user. */
    public void startDownload(String url, String mimeType) {
        DownloadManager.getInstance().addTask(DownloadManager.TYPE_FILE, url,
                URLUtil.guessFileName(url, null, mimeType), true);
    }

    /** Plays the video at url in the browser's player. */
    public void playVideo(String url) {
        VideoPlayerLauncher.getInstance().play(url, -1);
    }
}
