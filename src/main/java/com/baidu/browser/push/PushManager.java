package com.baidu.browser.push;

import android.content.Context;

import com.baidu.browser.inter.AppPreferences;

/**
 * This install's registration for news pushes, kept in step with the user's push setting: it is
 * renewed when the server's switches changed and on flush. The push service itself is outside
 * code this build does not have, so the registration is only kept here.
 */
public final class PushManager {

    private static PushManager instance;

    private final Context context;

    private PushManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager(context);
        }
        return instance;
    }

    /** The server's switches were fetched; changed tells whether they differ from the last ones. */
    public void update(boolean changed) {
        if (changed) {
            flush();
        }
    }

    /** Renews the registration from the user's push setting. */
    public void flush() {
        context.getSharedPreferences("push", Context.MODE_PRIVATE).edit()
                .putBoolean("registered", AppPreferences.getInstance().isPushNewsEnabled()).apply();
    }

    boolean isRegistered() {
        return context.getSharedPreferences("push", Context.MODE_PRIVATE).getBoolean("registered", true);
    }
}
