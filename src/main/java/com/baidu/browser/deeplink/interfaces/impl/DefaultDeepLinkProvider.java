package com.baidu.browser.deeplink.interfaces.impl;

import com.baidu.browser.deeplink.DeepLinkConfig;

/**
 * Gives the pending deferred link kept in the deep-link store ("pending_link"), if one was left
 * there for this install.
 */
public final class DefaultDeepLinkProvider {

    public final DeepLinkConfig config;

    public DefaultDeepLinkProvider(DeepLinkConfig config) {
        this.config = config;
    }

    public String getPendingLink() {
        return config.getPreferences().getString("pending_link", null);
    }

    public void clearPendingLink() {
        config.getPreferences().edit().remove("pending_link").apply();
    }
}
