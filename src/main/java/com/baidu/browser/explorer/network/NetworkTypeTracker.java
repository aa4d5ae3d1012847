package com.baidu.browser.explorer.network;

import android.content.Context;

/**
 * The kind of network the pages load over, as the frame's network receiver last found it:
 * 1 ethernet, 2 Wi-Fi, 3 or 4 mobile, 0 unknown.
 */
public final class NetworkTypeTracker {

    private static NetworkTypeTracker instance;

    public final Context context;

    public int networkType;

    private NetworkTypeTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized NetworkTypeTracker getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkTypeTracker(context);
        }
        return instance;
    }
}
