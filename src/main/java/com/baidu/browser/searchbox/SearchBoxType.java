package com.baidu.browser.searchbox;

/**
 * The kind of search input the frame opens: the normal keyword or address input.
 */
public enum SearchBoxType {
    TYPE_NORMAL
}
