package com.baidu.browser.framework;

import com.baidu.browser.core.net.HttpRequest;
import com.baidu.browser.core.net.RequestDispatcher;
import com.baidu.browser.version.VersionConfig;

/**
 * Reports how the browser is used: when it was last reported, how many uses are waiting, and the
 * channel it came from. The start-type ping also keeps its source flag only while tracking is on.
 */
public final class UsageTracker {
    private static UsageTracker instance;

    /** Usage is tracked and reported. */
    public boolean enabled = true;

    private UsageTracker() {
    }

    public static synchronized UsageTracker getInstance() {
        if (instance == null) {
            instance = new UsageTracker();
        }
        return instance;
    }

    /** Sends the usage report to the page-view service; the reply is not read. */
    public void report(long lastReportTime, int pendingCount, String channel) {
        if (!enabled) {
            return;
        }
        HttpRequest request = new HttpRequest();
        request.url = VersionConfig.getInstance().getPvUrl() + "?lt=" + lastReportTime + "&pc=" + pendingCount
                + "&ch=" + (channel == null ? "" : android.net.Uri.encode(channel));
        RequestDispatcher.getInstance().send(request, null);
    }
}
