package com.baidu.browser.searchbox.search;

import java.util.List;

/**
 * The search engines loaded now, and the version of the server's list they came with.
 */
final class EngineState {
    List<SearchEngine> engines;

    String version;
}
