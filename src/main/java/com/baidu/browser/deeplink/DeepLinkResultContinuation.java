package com.baidu.browser.deeplink;

import com.baidu.browser.task.BdTask;
import com.baidu.browser.task.ResultHolder;

/**
 * Background step after a successful fetch: keeps the link for the finish step and takes it out
 * of the store, so it is opened only once.
 */
public final class DeepLinkResultContinuation implements BdTask.Continuation<String, Void> {

    private final DuDeepLink deepLink;
    private final ResultHolder<String> result;

    public DeepLinkResultContinuation(DuDeepLink deepLink, ResultHolder<String> result) {
        this.deepLink = deepLink;
        this.result = result;
    }

    @Override
    public Void then(BdTask<String> task) {
        String link = task.getResult();
        if (link != null) {
            result.value = link;
            deepLink.provider.clearPendingLink();
            DeepLinkLog.info("deep link fetched: " + link);
        }
        return null;
    }
}
