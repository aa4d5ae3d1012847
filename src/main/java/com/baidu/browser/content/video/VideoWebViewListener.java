package com.baidu.browser.content.video;

import com.baidu.browser.content.video.detailnative.WebViewEventListener;

/**
 * The football page's web player could not load: the player's cover comes back, to be tapped
 * again.
 */
final class VideoWebViewListener implements WebViewEventListener {

    final VideoPageController page;

    VideoWebViewListener(VideoPageController page) {
        this.page = page;
    }

    @Override
    public void onLoadError(String url) {
        page.detachWebView();
        page.controller.showVideoView();
        page.controller.showFootballVideoCover();
        page.ready = true;
    }
}
