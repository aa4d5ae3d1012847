package com.baidu.browser.searchbox;

import com.baidu.browser.searchbox.search.SearchEngine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the search box needs from storage and the servers: the search engines. SearchBoxInitTask
 * loads them in the background at start.
 */
public final class SearchBoxData {

    private static SearchBoxData instance;

    /** The engines, the default first; empty until loaded. */
    public final List<SearchEngine> engines = new CopyOnWriteArrayList<SearchEngine>();

    private SearchBoxData() {
    }

    public static synchronized SearchBoxData getInstance() {
        if (instance == null) {
            instance = new SearchBoxData();
        }
        return instance;
    }
}
