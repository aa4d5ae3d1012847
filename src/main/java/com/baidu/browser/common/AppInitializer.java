package com.baidu.browser.common;

import com.baidu.browser.stat.StatReporter;

/**
 * App-wide work that starts once the browser frame is up: the statistics kept from earlier
 * sessions are uploaded.
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    public static void init() {
        StatReporter.uploadLocalStats();
    }
}
