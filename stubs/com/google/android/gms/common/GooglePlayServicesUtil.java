package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for the Google Play services check, which is not rebuilt: the services are never
 * there, so every check answers SERVICE_MISSING.
 */
public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }
}
