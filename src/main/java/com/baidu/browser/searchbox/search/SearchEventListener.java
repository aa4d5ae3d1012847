package com.baidu.browser.searchbox.search;

/**
 * Told what a search turned into: a URL to open or a keyword searched with an engine.
 */
public interface SearchEventListener {
    void onUrlLoad(String url);

    void onKeywordSearch(String keyword, SearchEngine engine);
}
