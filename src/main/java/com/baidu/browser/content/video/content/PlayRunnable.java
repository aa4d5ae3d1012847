package com.baidu.browser.content.video.content;

import com.baidu.browser.content.videoplayer.VideoPlayerLauncher;

/**
 * Plays the video the detail page asked for last, with the player the user's setting picks.
 */
final class PlayRunnable implements Runnable {

    final BdVideoDetailActivity activity;

    PlayRunnable(BdVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        VideoPlayerLauncher.getInstance().play(activity.pendingPlayUrl, -1);
    }
}
