package com.baidu.browser.searchbox;

/**
 * Told that a suggestion list's data changed.
 */
public interface SuggestCallback {
    void onUpdate(SearchSuggestAdapter adapter);
}
