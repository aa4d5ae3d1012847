package com.baidu.browser.content.videoplayer.cyber;

/**
 * Directions of a swipe on the full-screen player.
 */
final class BdGesture {
    static final byte HORIZONTAL = 0;
    static final byte VERTICAL = 1;
    static final byte VERTICAL2 = 2;
    static final byte VERTICAL3 = 3;

    private BdGesture() {
    }
}
