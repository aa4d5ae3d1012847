package com.baidu.browser.framework;

/**
 * A URL waiting to be opened in a new tab (in front or behind), with the frame that opens it.
 */
final class PendingRefresh {
    final FrameController frame;
    final String url;
    final boolean background;

    PendingRefresh(FrameController frame, String url, boolean background) {
        this.frame = frame;
        this.url = url;
        this.background = background;
    }
}
