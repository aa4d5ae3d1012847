package com.google.android.gms.common;

/**
 * Stand-in for the Google Play services result codes, with the values the real library gives
 * them.
 */
public final class ConnectionResult {

    public static final int SUCCESS = 0;

    public static final int SERVICE_MISSING = 1;

    private ConnectionResult() {
    }
}
