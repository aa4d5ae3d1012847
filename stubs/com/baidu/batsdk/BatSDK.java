package com.baidu.batsdk;

import android.content.Context;

/**
 * Stand-in for a crash-reporting SDK, which is not rebuilt. It takes the settings the app gives
 * it and reports nothing anywhere.
 */
public final class BatSDK {

    private BatSDK() {
    }

    public static void init(Context context, String appKey) {
    }

    public static void setUid(String uid) {
    }

    public static void setSendPrivacyInformation(boolean send) {
    }

    public static void setUsersCustomKV(String key, String value) {
    }

    public static void setChannel(String channel) {
    }

    public static void setCollectScreenshot(boolean collect) {
    }
}
