package com.baidu.browser.webpool;

/**
 * How an explorer web view gets its pages. Every page is loaded when it is asked for.
 */
public enum LoadMode {
    LOAD_NORMAL
}
