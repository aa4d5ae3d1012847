package com.baidu.webkit.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the web engine SDK's engine manager (the SDK can't be had). It answers for an own
 * engine that is not installed and can't be: there is nothing to remove, and an install or
 * upgrade from a package reports failure to its listener on the main thread.
 */
public final class BEngineManager {
    /** Told on the main thread how an install ended. */
    public interface BInstallListener {
        void onInstallFinish(boolean success);
    }

    /** Told on the main thread how an upgrade ended. */
    public interface BUpgradeListener {
        void onUpgradeFinish(boolean success);
    }

    BEngineManager() {
    }

    /** Removes the installed engine; none is installed. */
    public void remove() {
    }

    public void installAsync(String packageUrl, final BInstallListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInstallFinish(false);
            }
        });
    }

    public void upgradeAsync(String packageUrl, final BUpgradeListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUpgradeFinish(false);
            }
        });
    }
}
