package com.baidu.browser.framework;

import android.preference.PreferenceManager;

import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.settings.SettingsManager;

/**
 * Reloads the browser's settings from the stored preferences off the main thread, then hands
 * over to its callback on the main thread.
 */
final class LoadTask {
    final BrowserActivity activity;
    LoadTaskCallback callback;

    LoadTask(BrowserActivity activity) {
        this.activity = activity;
    }

    void load() {
        SettingsManager.getInstance().reload(PreferenceManager.getDefaultSharedPreferences(activity));
    }
}
