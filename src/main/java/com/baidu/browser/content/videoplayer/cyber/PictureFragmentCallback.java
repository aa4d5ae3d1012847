package com.baidu.browser.content.videoplayer.cyber;

/**
 * When the player last began to switch windows, in uptime milliseconds, for the log of how long
 * a switch to full screen takes.
 */
final class PictureFragmentCallback {

    static long switchStartTime;

    private PictureFragmentCallback() {
    }
}
