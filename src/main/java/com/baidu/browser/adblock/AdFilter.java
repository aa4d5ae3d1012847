package com.baidu.browser.adblock;

import android.net.Uri;

import com.baidu.browser.explorer.ExplorerSettings;
import com.baidu.browser.inteo.R;
import com.baidu.browser.util.DeviceInfo;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Tells whether a video is an ad: while blocking is on, a video from a host on the browser's
 * block list (R.array.a_) is one, and the page that played it is told to go on past it.
 */
public final class AdFilter {

    private static Set<String> blockedHosts;

    private AdFilter() {
    }

    public static synchronized boolean shouldSkipAd(String url) {
        if (url == null || ExplorerSettings.getInstance().blockingDisabled) {
            return false;
        }
        if (blockedHosts == null) {
            blockedHosts = new HashSet<String>();
            for (CharSequence host : DeviceInfo.context().getResources().getTextArray(R.array.a_)) {
                blockedHosts.add(host.toString().toLowerCase(Locale.US));
            }
        }
        String host = Uri.parse(url).getHost();
        return host != null && blockedHosts.contains(host.toLowerCase(Locale.US));
    }
}
