package com.baidu.browser.stat;

import java.util.concurrent.Callable;

/**
 * Uploads the events taken from memory together with the local log; when there is nothing to
 * send they are stored instead.
 */
final class UploadWorker implements Callable<Object> {
    final BehaviorTracker tracker;

    UploadWorker(BehaviorTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public Object call() {
        byte[] body = BehaviorTracker.buildUploadBody(tracker.pendingWrite);
        if (body != null) {
            tracker.upload(body);
        } else {
            tracker.storePending();
        }
        return null;
    }
}
