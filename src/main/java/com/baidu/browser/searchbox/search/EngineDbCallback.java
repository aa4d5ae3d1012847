package com.baidu.browser.searchbox.search;

import com.baidu.browser.framework.database.DatabaseCallback;
import com.baidu.browser.framework.database.SearchEngineDao;
import com.baidu.browser.util.ChannelUtils;

/**
 * After a list of engines was stored: the manager takes the stored list, and its listener hears
 * of it.
 */
final class EngineDbCallback implements DatabaseCallback {
    private final SearchEngineManager manager;

    EngineDbCallback(SearchEngineManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(boolean success) {
        if (!success) {
            return;
        }
        SearchEngineManager.engineState.engines = SearchEngineDao.load(ChannelUtils.getUserId());
        if (manager.engineListener != null) {
            manager.engineListener.onEnginesChanged(SearchEngineManager.engineState.engines);
        }
    }
}
