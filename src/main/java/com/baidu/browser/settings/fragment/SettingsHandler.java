package com.baidu.browser.settings.fragment;

import android.os.Handler;
import android.os.Looper;

/**
 * The settings screen's handler: work posted to it runs on the main thread, with the screen.
 */
final class SettingsHandler extends Handler {
    final SettingsFragment2 fragment;

    SettingsHandler(SettingsFragment2 fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }
}
