package com.baidu.browser.sailor.feature.event;

import com.baidu.browser.inter.SailorEventListener;

/**
 * Where the web engine's events for the app go: the browser activity sets its listener here.
 */
public final class SailorEventCenter {

    private static SailorEventCenter instance;

    public SailorEventListener listener;

    private SailorEventCenter() {
    }

    public static synchronized SailorEventCenter getInstance() {
        if (instance == null) {
            instance = new SailorEventCenter();
        }
        return instance;
    }
}
