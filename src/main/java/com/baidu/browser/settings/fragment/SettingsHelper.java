package com.baidu.browser.settings.fragment;

/**
 * A helper the web page settings screen can be handed (SettingsFragment.settingsManager); the
 * screen only keeps the reference.
 */
public final class SettingsHelper {

    private SettingsHelper() {
    }
}
