/*
 * Holds one process-wide instance that writes the server's whisper push flag into the "push"
 * preferences, the same file where PushManager keeps its registration.
 */
package com.baidu.browser.push;

import android.content.Context;

/**
 * The "whisper" push channel: its on/off flag comes from the server's switches.
 */
public final class WhisperPushManager {

    private static WhisperPushManager instance;

    private final Context context;

    private WhisperPushManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WhisperPushManager getInstance(Context context) {
        // Only the first caller's context is kept, and contexts passed on later calls are ignored.
        if (instance == null) {
            instance = new WhisperPushManager(context);
        }
        return instance;
    }

    public void setWhisperFlag(int flag) {
        context.getSharedPreferences("push", Context.MODE_PRIVATE).edit().putInt("whisper_flag", flag).apply();
    }
}
