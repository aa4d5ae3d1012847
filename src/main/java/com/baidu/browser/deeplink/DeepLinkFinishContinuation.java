package com.baidu.browser.deeplink;

import com.baidu.browser.task.BdTask;
import com.baidu.browser.task.ResultHolder;

/**
 * Last step, on the UI thread: opens the fetched link, if any, and logs a failure of the chain.
 */
public final class DeepLinkFinishContinuation implements BdTask.Continuation<Void, Void> {

    private final DuDeepLink deepLink;
    private final ResultHolder<String> result;

    public DeepLinkFinishContinuation(DuDeepLink deepLink, ResultHolder<String> result) {
        this.deepLink = deepLink;
        this.result = result;
    }

    @Override
    public Void then(BdTask<Void> task) {
        if (task.isFaulted()) {
            DeepLinkLog.warn("deep link failed: " + task.getError());
        } else if (result.value != null && deepLink.provider != null) {
            deepLink.open(deepLink.provider.config.context, result.value);
        }
        return null;
    }
}
