package com.baidu.browser.content.video;

import android.text.TextUtils;

/**
 * Plays the football page's video: its file when it has one, else its YouTube video.
 */
final class PendingLoadTask implements Runnable {

    final VideoPageController page;

    PendingLoadTask(VideoPageController page) {
        this.page = page;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(page.normalUrl)) {
            page.loadNormalUrl();
        } else {
            page.loadYoutube(page.youtubeUrl);
        }
    }
}
