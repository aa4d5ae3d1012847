package com.baidu.browser.settings.fragment;

/**
 * The web-engine data removal prompt of the settings screen, as its buttons see it: the screen
 * it belongs to.
 */
final class ClearDataDialog {
    final SettingsFragment2 settingsFragment;

    ClearDataDialog(SettingsFragment2 settingsFragment) {
        this.settingsFragment = settingsFragment;
    }
}
