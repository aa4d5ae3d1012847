/*
 * Background step of the engine update: it decodes the server response on the executor thread,
 * then posts the decoded text to the manager's uiHandler as a FetchResultRunnable, which parses
 * and stores it there.
 */
package com.baidu.browser.searchbox.search;

import com.baidu.browser.inter.BrowserActivity;
import com.baidu.global.net.NetworkUtils;

import java.util.concurrent.Callable;

/**
 * Search engines fetch task.
 */
final class SearchEnginesFetchTask implements Callable {

    final SearchEngineManager owner;

    final String responseBody;

    SearchEnginesFetchTask(SearchEngineManager owner, String responseBody) {
        this.owner = owner;
        this.responseBody = responseBody;
    }

    @Override
    public final Object call() {
        BrowserActivity activity = BrowserActivity.activityInstance;
        String newSearchType = NetworkUtils.decode(responseBody);
        this.owner.uiHandler.post(new FetchResultRunnable(this, newSearchType));

        // The Callable's result is unused; it always returns null.
        return null;
    }
}
