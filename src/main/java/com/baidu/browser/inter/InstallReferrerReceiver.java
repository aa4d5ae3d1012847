package com.baidu.browser.inter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.browser.util.DeviceInfo;

/**
 * Keeps the install referrer the app store broadcasts after installation (for example
 * "pid=12&sub=ad"), for the start ping and the server's switch request.
 */
public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            context.getSharedPreferences("install_referrer", Context.MODE_PRIVATE).edit()
                    .putString("referrer", referrer).apply();
        }
    }

    /** The whole referrer, "" when none came. */
    public static String getReferrer() {
        return DeviceInfo.context().getSharedPreferences("install_referrer", Context.MODE_PRIVATE)
                .getString("referrer", "");
    }

    /** The referrer's "pid" parameter, "" when absent. */
    public static String getReferrerPid() {
        return getParameter("pid");
    }

    /** The referrer's "sub" parameter, "" when absent. */
    public static String getReferrerSub() {
        return getParameter("sub");
    }

    private static String getParameter(String name) {
        String value = Uri.parse("?" + getReferrer()).getQueryParameter(name);
        return value == null ? "" : value;
    }
}
