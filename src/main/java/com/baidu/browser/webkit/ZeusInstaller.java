package com.baidu.browser.webkit;

/**
 * Whether a downloaded engine package is being installed now (the start then shows no engine
 * splash).
 */
public final class ZeusInstaller {

    private static ZeusInstaller instance;

    public volatile boolean installing;

    private ZeusInstaller() {
    }

    public static synchronized ZeusInstaller getInstance() {
        if (instance == null) {
            instance = new ZeusInstaller();
        }
        return instance;
    }
}
