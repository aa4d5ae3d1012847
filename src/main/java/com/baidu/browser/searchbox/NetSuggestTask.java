package com.baidu.browser.searchbox;

import com.baidu.browser.util.NetworkUtil;
import com.baidu.browser.version.VersionConfig;
import com.baidu.global.util.task.TaskExecutor;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Asks the browser server for the words that begin with a keyword, in the background:
 * GET /suggest?wd=KEYWORD answers a JSON array, the keyword first, then the words. The words go
 * to the adapter (none when the request fails).
 */
final class NetSuggestTask {

    private final SuggestResultListener listener;

    NetSuggestTask(SearchSuggestAdapter adapter) {
        this.listener = adapter;
    }

    /** encodedQuery: the keyword, URL-encoded. */
    void request(final String encodedQuery) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> words = new ArrayList<String>();
                String body = NetworkUtil.fetchIfModified(
                        VersionConfig.getInstance().getUrl("/suggest?wd=") + encodedQuery, null);
                try {
                    JSONArray array = new JSONArray(body);
                    for (int i = 1; i < array.length(); i++) {
                        words.add(array.getString(i));
                    }
                } catch (Exception e) {
                    words.clear();
                }
                listener.onSuggestLoaded(encodedQuery, words);
            }
        });
    }
}
