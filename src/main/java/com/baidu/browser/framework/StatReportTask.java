/*
 * Callable that sends one round of settings stats through StatReporter, may then send a usage
 * report, and returns null. Each stat is a key with a value, mostly "1" or "0" for a boolean
 * setting.
 */
package com.baidu.browser.framework;

import com.baidu.browser.cleantool.CleanToolHelper;
import com.baidu.browser.explorer.ExplorerMode;
import com.baidu.browser.explorer.ExplorerSettings;
import com.baidu.browser.floatwindow.FloatWindowPosition;
import com.baidu.browser.homepage.card.CardConfig;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.settings.DefaultBrowserHelper;
import com.baidu.browser.settings.SaveTrafficPolicy;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.ChannelUtils;
import com.baidu.browser.util.NetworkUtil;

import java.util.concurrent.Callable;

public final class StatReportTask implements Callable {
    final FrameController frame;

    public StatReportTask(FrameController frame) {
        this.frame = frame;
    }

    @Override
    public final Object call() {
        StatReporter.getInstance();
        StatReporter.track("010000-1", DefaultBrowserHelper.isDefaultBrowser(BrowserActivity.activityInstance) ? "1" : "0");
        StatReporter.getInstance();
        StatReporter.track("010001-1", FloatWindowPosition.getInstance().enabled ? "1" : "0");
        StatReporter.getInstance();
        StatReporter.track("010028-1", "0");
        StatReporter.getInstance();
        StatReporter.track("010029-1", ExplorerSettings.getInstance().enabled ? "1" : "0");
        int mode = ExplorerSettings.getInstance().mode;
        boolean saveTraffic = SaveTrafficPolicy.getInstance().isEnabled();
        // explorerState is 0 when the explorer is not supported. It is 1 when traffic saving is
        // on, the mode equals MODE_TWO - 1 and the clean tool is supported, and 2 otherwise.
        boolean active = saveTraffic && mode == ExplorerMode.MODE_TWO - 1 && CleanToolHelper.isSupported();
        int explorerState = active ? 1 : 2;
        if (!ExplorerSettings.getInstance().supported) {
            explorerState = 0;
        }
        // The StringBuilder only turns the int into decimal text, so state 1 is sent as "1".
        StringBuilder sb = new StringBuilder();
        StatReporter.getInstance();
        StatReporter.track("010030-3", sb.append(explorerState).toString());
        StatReporter.getInstance();
        StatReporter.track("010006-3", NetworkUtil.getNetworkType());
        if (CardConfig.isHomepageCardEnabled()) {
            StatReporter.getInstance();
            StatReporter.track("010002-1", AppPreferences.getInstance().isAdEnabled() ? "1" : "0");
        }
        StatReporter.getInstance();
        StatReporter.track("260000-1", AppPreferences.getInstance().isWebappEnabled() ? "1" : "0");
        UsageTracker tracker = UsageTracker.getInstance();
        AppPreferences preferences = AppPreferences.getInstance();
        // The time is read before the field on AppPreferences.getInstance() is set to 0, so the
        // report below gets the earlier value.
        long lastReportTime = preferences.lastReportTime;
        AppPreferences.getInstance().lastReportTime = 0L;
        int pendingCount = preferences.getPendingCount();
        preferences.persistSourceFlag(preferences.sourceFlag);
        // The usage report goes out only when there is a session and the traffic-saving policy is
        // active, and it carries the saved time, the pending count and the channel.
        if (preferences.hasSession() && SaveTrafficPolicy.getInstance().isActive()) {
            tracker.report(lastReportTime, pendingCount, ChannelUtils.getChannel());
        }
        return null;
    }
}
