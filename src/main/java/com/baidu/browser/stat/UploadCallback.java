package com.baidu.browser.stat;

import com.baidu.browser.core.net.HttpCallback;

/**
 * Outcome of a behaviour upload: once the server has the events the local log is emptied; on a
 * failure the events taken from memory are kept in the log for the next upload.
 */
final class UploadCallback implements HttpCallback {
    final BehaviorTracker tracker;

    UploadCallback(BehaviorTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onSuccess(byte[] data) {
        tracker.clearLocal();
    }

    @Override
    public void onFailed(String msg) {
        tracker.storePending();
    }
}
