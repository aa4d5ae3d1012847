package com.baidu.browser.content.picture;

/**
 * Told when a view is shown on the screen or leaves it.
 */
public interface ShowListener {
    void onShownChanged(boolean isShown);
}
