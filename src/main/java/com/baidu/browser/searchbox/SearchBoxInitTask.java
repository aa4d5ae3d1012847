package com.baidu.browser.searchbox;

import com.baidu.browser.searchbox.search.EngineListener;
import com.baidu.browser.searchbox.search.SearchEngine;
import com.baidu.browser.searchbox.search.SearchEngineManager;
import com.baidu.browser.util.DeviceInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads the search engines into SearchBoxData, off the main thread: the stored or bundled list
 * first, then the list fetched from the server when it is newer, as soon as it is stored.
 */
public final class SearchBoxInitTask implements Runnable, EngineListener {

    private final SearchBoxData data;

    /** Made on the main thread: the engine manager is made here, as its handler needs the main looper. */
    public SearchBoxInitTask(SearchBoxData data) {
        this.data = data;
        SearchEngineManager.getInstance().engineListener = this;
    }

    @Override
    public void run() {
        SearchEngineManager.getInstance().loadEngines(DeviceInfo.context(), new AtomicInteger());
    }

    @Override
    public void onEnginesChanged(List<SearchEngine> engines) {
        if (engines != null && !engines.isEmpty()) {
            data.engines.clear();
            data.engines.addAll(engines);
        }
    }
}
