package com.baidu.browser.push;

import android.content.Context;

/**
 * Whether this install takes news pushes. The server's switches update it; the push service
 * reads it.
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

    /** Pushes are taken unless the user keeps the app private. */
    public void update(boolean privateState) {
        context.getSharedPreferences("push", Context.MODE_PRIVATE).edit()
                .putBoolean("push_allowed", !privateState).apply();
    }

    boolean isAllowed() {
        return context.getSharedPreferences("push", Context.MODE_PRIVATE).getBoolean("push_allowed", true);
    }
}
