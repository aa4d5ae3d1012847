package com.baidu.browser.core.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;

/**
 * The app's identity as servers see it: its version name, its user agent and the channel it
 * adds to the URLs it calls.
 */
public final class BrowserCommon {

    private BrowserCommon() {
    }

    /**
     * The installed version name, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }

    /**
     * The system web view's user agent with the app's version and the channel, e.g.
     * "Mozilla/5.0 (...) bdbrowser/1.0 (j2)".
     */
    public static String getUserAgent(Context context, String channel) {
        StringBuilder agent = new StringBuilder(WebSettings.getDefaultUserAgent(context));
        String version = getVersionName(context);
        if (!TextUtils.isEmpty(version)) {
            agent.append(" bdbrowser/").append(version);
        }
        if (!TextUtils.isEmpty(channel)) {
            agent.append(" (").append(channel).append(')');
        }
        return agent.toString();
    }

    /**
     * url with the channel ("ch") and, when a context is given, the app version ("av") added to
     * its query, e.g. "http://h/p?x=1" gives "http://h/p?x=1&ch=j2&av=1.0".
     */
    public static String buildUrl(Context context, String url, String channel) {
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.indexOf('?') < 0 ? '?' : '&').append("ch=").append(Uri.encode(channel));
        if (context != null) {
            sb.append("&av=").append(Uri.encode(getVersionName(context)));
        }
        return sb.toString();
    }
}
