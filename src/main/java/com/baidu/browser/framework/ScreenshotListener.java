package com.baidu.browser.framework;

import com.baidu.browser.core.event.ActionListener;

/**
 * Listener type that the screenshot popup's left content accepts.
 */
public interface ScreenshotListener extends ActionListener {
    /** Save: the screenshot is written to its file. */
    void onSaveScreenshot();

    /** Share: the screenshot is saved and handed to the share targets. */
    void onShareScreenshot();
}
