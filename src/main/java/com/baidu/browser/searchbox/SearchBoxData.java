package com.baidu.browser.searchbox;

import com.baidu.browser.searchbox.search.SearchEngine;

import java.util.List;

/**
 * What the search box needs from storage and the servers: the search engines. SearchBoxInitTask
 * loads them in the background at start.
 */
public final class SearchBoxData {

    private static SearchBoxData instance;

    /** The engines, the default first; null until loaded. */
    public volatile List<SearchEngine> engines;

    private SearchBoxData() {
    }

    public static synchronized SearchBoxData getInstance() {
        if (instance == null) {
            instance = new SearchBoxData();
        }
        return instance;
    }
}
