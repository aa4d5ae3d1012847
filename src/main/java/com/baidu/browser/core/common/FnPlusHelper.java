package com.baidu.browser.core.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The install's "fnplus" token, sent to the server as a cookie: made at random on first use and
 * kept in the app's preferences from then on.
 */
public final class FnPlusHelper {
    private static final String PREFS = "fnplus";
    private static final String KEY_TOKEN = "token";

    private FnPlusHelper() {
    }

    /**
     * The token, or "" without a context.
     */
    public static synchronized String getToken(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
