/*
 * Runnable that stores a resolved video url on the page controller and, only while the callback is
 * still attached, hides the loading indicator and starts playing that url.
 */
package com.baidu.browser.content.video;

/**
 * Plays the resolved video url.
 */
final class PendingUrlLoader implements Runnable {
    final YoutubeLoadCallback callback;
    final String url;

    PendingUrlLoader(YoutubeLoadCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public final void run() {
        // Stored even when detached, so the next play request takes the normal url path instead of
        // resolving the YouTube id again.
        this.callback.page.normalUrl = this.url;
        if (this.callback.attached) {
            this.callback.page.controller.hideLoading();
            this.callback.page.controller.setPlayerState(4);
            this.callback.page.controller.playVideo(this.url);
        }
    }
}
