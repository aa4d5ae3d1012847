package com.baidu.browser.channel.report;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.CFromUtil;
import com.baidu.browser.util.ChannelUtils;
import com.baidu.browser.util.DeviceInfo;

/**
 * Reports, once per installed version, the channel the app was distributed through (channel,
 * sub-channel and cfrom) to the statistics.
 */
public final class ChannelReporter {

    private ChannelReporter() {
    }

    public static void report(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("channel_report", Context.MODE_PRIVATE);
        String version = DeviceInfo.getVersionName();
        if (!version.equals(prefs.getString("reported_version", null))) {
            StatReporter.track("channel", ChannelUtils.getChannel(), ChannelUtils.getSubChannelId(), CFromUtil.getCFrom());
            prefs.edit().putString("reported_version", version).apply();
        }
    }
}
