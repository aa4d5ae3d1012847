/*
 * Builds the store on the first request and returns that same one to every later caller.
 */
package com.baidu.global.location;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide store of location results, kept in the app's "location_cache" preferences.
 */
public final class LocationCache {
    private static LocationCache instance;

    public final Context context;

    private final SharedPreferences prefs;

    private LocationCache(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("location_cache", Context.MODE_PRIVATE);
    }

    public static synchronized LocationCache getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding on to an activity that
            // first asked for it.
            instance = new LocationCache(context.getApplicationContext());
        }
        return instance;
    }

    public void saveString(String key, String value) {
        // apply() writes to disk in the background and replaces any earlier value under the key.
        prefs.edit().putString(key, value).apply();
    }
}
