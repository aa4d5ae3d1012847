package com.baidu.browser.floatwindow;

/**
 * Ids of the fixed options of the float window's drag panel.
 */
final class FloatWindowId {
    /** Opens the browser's home page. */
    static final int HOME = 1;
    /** Opens the search box. */
    static final int SEARCH_BAR = 2;

    private FloatWindowId() {
    }
}
