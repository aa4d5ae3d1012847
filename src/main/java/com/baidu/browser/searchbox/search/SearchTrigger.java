package com.baidu.browser.searchbox.search;

/**
 * What opened the search input: a keyword handed in from outside (a notification).
 */
public enum SearchTrigger {
    KEYWORD
}
