package com.baidu.browser.searchbox;

/**
 * The look of a StateButton.
 */
public enum ButtonType {
    DEFAULT
}
