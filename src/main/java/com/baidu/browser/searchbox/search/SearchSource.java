package com.baidu.browser.searchbox.search;

/**
 * Where a search was started from; the search statistics record it.
 */
public enum SearchSource {
    DEFAULT,
    FLOAT_WINDOW,
    WIDGET,
    NOTIFICATION
}
