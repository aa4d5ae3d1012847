package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for the Google Play services check, which is not rebuilt: it answers as a device that
 * has Play services, so every check answers SUCCESS.
 */
public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
