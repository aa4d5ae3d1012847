package com.baidu.browser.floatwindow;

/**
 * The drag panel's columns; 0 means none. The left and middle columns hold the fixed options.
 */
final class OptionPosition {
    static final int LEFT = FloatWindowId.HOME;
    static final int MIDDLE = FloatWindowId.SEARCH_BAR;
    static final int RIGHT = 3;

    private OptionPosition() {
    }
}
