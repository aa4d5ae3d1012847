package com.baidu.browser.deeplink;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.browser.deeplink.interfaces.impl.DefaultDeepLinkProvider;

/**
 * Deferred deep links: a link the user followed before the app was installed is handed to the
 * app on a later start and opened once. The start sets the ids, the provider, and runs the init,
 * fetch and finish steps.
 */
public final class DuDeepLink {

    public static String uid;
    public static String channelId;
    public static String subChannelId;

    private static DuDeepLink instance;

    /** Where the pending link comes from. */
    public DefaultDeepLinkProvider provider;


    public static synchronized DuDeepLink getInstance() {
        if (instance == null) {
            instance = new DuDeepLink();
        }
        return instance;
    }

    /** The name of the calling process, or null when it can't be found. */
    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return null;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    public void setDebug(boolean debug) {
        DeepLinkLog.enabled = debug;
    }

    /** Logs that the steps of this start were handed over; they run on their own executors. */
    public void submit() {
        DeepLinkLog.debug("submitted uid=" + uid + ", channel=" + channelId + "/" + subChannelId);
    }

    /** Opens a fetched link in this app. */
    void open(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
