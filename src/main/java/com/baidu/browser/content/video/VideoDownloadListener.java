package com.baidu.browser.content.video;

import com.baidu.browser.downloads.DownloadManager;
import com.baidu.webkit.sdk.BDownloadListener;

/**
 * The football page's web player: a video it hands over plays in the page's own player, a file
 * it links to is downloaded.
 */
final class VideoDownloadListener implements BDownloadListener {

    final VideoPageController page;

    VideoDownloadListener(VideoPageController page) {
        this.page = page;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        DownloadManager.getInstance().addTask(DownloadManager.TYPE_FILE, url, null, true);
    }

    @Override
    public void onDownloadFlash(String url) {
    }

    @Override
    public void onPlayVideo(String url) {
        page.normalUrl = url;
        page.detachWebView();
        page.controller.showVideoView();
        page.loadNormalUrl();
    }
}
