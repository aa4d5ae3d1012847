package com.baidu.android.procmo;

import android.content.Context;

/**
 * Stand-in for a native process monitor (a JNI library that can't be had here), which would watch
 * the app from outside and open the feedback URL it was given. Starting and stopping it does
 * nothing.
 */
public final class ProcessMonitor {

    public ProcessMonitor(Context context, String key, String feedbackUrl, String browser, int flags) {
    }

    public void start() {
    }

    public static void stop(String key) {
    }
}
