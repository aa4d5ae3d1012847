package com.baidu.browser.searchbox.search;

import com.baidu.browser.framework.database.SearchEngineDao;
import com.baidu.browser.util.ChannelUtils;
import com.baidu.browser.util.Md5Utils;

import java.util.ArrayList;

/**
 * Stores the fetched engine list on the UI thread.
 */
final class FetchResultRunnable implements Runnable {

    final SearchEnginesFetchTask fetchTask;

    final String responseBody;

    FetchResultRunnable(SearchEnginesFetchTask fetchTask,
            String responseBody) {
        this.fetchTask = fetchTask;
        this.responseBody = responseBody;
    }

    /**
     * Runs on the handler's thread. A null parse result leaves both the database and the
     * force-update value untouched.
     */
    @Override
    public final void run() {
        SearchEngineManager owner = this.fetchTask.owner;

        ArrayList<SearchEngine> engines =
                SearchEngineParser.parse(this.responseBody, true);
        if (engines != null) {
            String userId = ChannelUtils.getUserId();
            SearchEngineDao.save(
                    engines, userId, userId,
                    owner.dbCallback);
            // The parse set engineState.version to the fetched list's.
            SearchEngineManager.prefs.saveForceUpdate(SearchEngineManager.engineState.version);
            // Its checksum goes with the next fetch, which gets nothing while the list is the same.
            SearchEngineManager.prefs.saveLsgMd5(Md5Utils.textMd5(this.responseBody));
        }
    }
}
