package com.baidu.browser.explorer;

/**
 * A page that can be moved a screen up or down, as the floating page buttons ask.
 */
public interface PageScrollable {
    void pageUp();

    void pageDown();
}
