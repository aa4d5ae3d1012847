package com.baidu.browser.framework.menu;

/**
 * Told when the downloads item of the menu changes its hint.
 */
public interface DownloadMenuListener {
    void onHintChanged(DownloadHint hint);
}
