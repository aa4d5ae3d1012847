package com.baidu.browser.framework;

import com.baidu.browser.core.event.ActionListener;

/**
 * Listener type that the screenshot popup's left content accepts.
 */
public interface ScreenshotListener extends ActionListener {
}
