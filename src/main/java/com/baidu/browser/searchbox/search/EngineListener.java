package com.baidu.browser.searchbox.search;

import java.util.List;

/**
 * Told when the stored search engines changed (a list from the server was saved).
 */
public interface EngineListener {
    void onEnginesChanged(List<SearchEngine> engines);
}
