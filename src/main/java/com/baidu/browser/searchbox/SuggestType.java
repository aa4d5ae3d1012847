package com.baidu.browser.searchbox;

/**
 * Where a suggestion list shows: under the frame's search bar, or in the search page.
 */
public enum SuggestType {
    TYPE_SEARCH_BOX,
    TYPE_SEARCH_ACTIVITY
}
