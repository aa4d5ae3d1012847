package com.baidu.browser.searchbox;

import com.baidu.browser.searchbox.search.SearchEngine;
import com.baidu.browser.searchbox.search.SearchEngineManager;
import com.baidu.browser.util.DeviceInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads the search engines into SearchBoxData, off the main thread.
 */
public final class SearchBoxInitTask implements Runnable {

    private final SearchBoxData data;

    /** Made on the main thread: the engine manager is made here, as its handler needs the main looper. */
    public SearchBoxInitTask(SearchBoxData data) {
        this.data = data;
        SearchEngineManager.getInstance();
    }

    @Override
    public void run() {
        List<SearchEngine> engines = SearchEngineManager.getInstance().loadEngines(
                DeviceInfo.context(), new AtomicInteger());
        if (engines != null) {
            data.engines.clear();
            data.engines.addAll(engines);
        }
    }
}
