package com.baidu.browser.framework;

/**
 * How a tab window browses. A resumed tab in NORMAL mode tells the frame (event 1400) that the
 * browser page is active again.
 */
public enum TabMode {
    NORMAL
}
