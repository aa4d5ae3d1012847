package com.baidu.browser.settings;

/**
 * One request of the switch config: the md5 of the config held (null for none), and who is told
 * when the reply was handled.
 */
public final class ConfigRequest {

    public final String md5;

    final SettingsListener listener;

    public ConfigRequest(String md5, SettingsListener listener) {
        this.md5 = md5;
        this.listener = listener;
    }
}
