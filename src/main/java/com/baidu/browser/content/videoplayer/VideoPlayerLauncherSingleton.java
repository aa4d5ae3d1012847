package com.baidu.browser.content.videoplayer;

import com.baidu.browser.core.common.util.Singleton;

/**
 * Makes the one VideoPlayerLauncher on first use.
 */
final class VideoPlayerLauncherSingleton extends Singleton<VideoPlayerLauncher> {

    @Override
    protected VideoPlayerLauncher create() {
        return new VideoPlayerLauncher((byte) 0);
    }
}
