package com.baidu.browser.deeplink;

import java.util.concurrent.Callable;

/**
 * Background step: asks the provider for the pending link, or null when there is none.
 */
public final class DeepLinkFetchTask implements Callable<String> {

    private final DuDeepLink deepLink;

    public DeepLinkFetchTask(DuDeepLink deepLink) {
        this.deepLink = deepLink;
    }

    @Override
    public String call() {
        return deepLink.provider == null ? null : deepLink.provider.getPendingLink();
    }
}
