package com.baidu.browser.settings;

/**
 * Told when a switch config reply was handled; changed is true when it brought a new config.
 */
public interface SettingsListener {

    void onSettingsChanged(boolean changed);
}
