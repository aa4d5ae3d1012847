package com.baidu.browser.searchbox.search;

/**
 * The search box's state: nothing going on, the user typing, or a search loaded.
 */
public enum SearchStatus {
    DEFAULT,
    INPUT,
    SEARCH
}
