package com.duapps.ad;

/**
 * Stand-in for the ad SDK's error (the SDK is not rebuilt): a code and a message.
 */
public final class a_2 {

    /** No ad to give for the placement. */
    public static final a_2 a = new a_2(1001, "No Fill");

    /** The device is offline. */
    public static final a_2 c = new a_2(1000, "Network Error");

    public final int i;

    public final String j;

    private a_2(int code, String message) {
        i = code;
        j = message;
    }
}
