package com.baidu.browser.content.video;

/**
 * Plays the football page's video file, a moment after the video before it was paused.
 */
final class DelayedLoadTask implements Runnable {

    final VideoPageController page;

    DelayedLoadTask(VideoPageController page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.loadNormalUrl();
    }
}
