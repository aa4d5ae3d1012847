package com.baidu.browser.deeplink;

import java.util.concurrent.Callable;

/**
 * First step, on the UI thread: checks that the provider is set up before the fetch.
 */
public final class DeepLinkInitTask implements Callable<Void> {

    private final DuDeepLink deepLink;

    public DeepLinkInitTask(DuDeepLink deepLink) {
        this.deepLink = deepLink;
    }

    @Override
    public Void call() {
        if (deepLink.provider == null) {
            DeepLinkLog.error("no deep link provider");
        }
        return null;
    }
}
