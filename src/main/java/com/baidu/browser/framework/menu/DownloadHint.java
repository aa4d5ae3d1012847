package com.baidu.browser.framework.menu;

/**
 * What the downloads item of the menu hints: nothing, a download running, one just added (the
 * hint animates), or one finished.
 */
public enum DownloadHint {
    NONE,
    DOWNLOADING,
    ANIMATING,
    FINISHED
}
