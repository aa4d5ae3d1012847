package com.duapps.ad.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the ad SDK's load checks (the SDK is not rebuilt).
 */
public final class r {

    private r() {
    }

    /** Whether an ad may be loaded: the device is online. */
    public static boolean f(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Told after each load; the real SDK keeps load statistics here, the stand-in none. */
    public static void g(Context context) {
    }
}
