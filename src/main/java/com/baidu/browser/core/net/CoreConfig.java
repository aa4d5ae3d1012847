package com.baidu.browser.core.net;

/**
 * Network settings of the HTTP client, kept up to date by the connectivity receiver.
 */
public final class CoreConfig {

    /**
     * True on a WAP access point, whose traffic must go through the carrier's proxy (the one the
     * platform reports as its default proxy).
     */
    public static volatile boolean proxyEnabled;

    private CoreConfig() {
    }
}
