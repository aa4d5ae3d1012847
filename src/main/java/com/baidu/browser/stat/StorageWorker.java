/*
 * Background job that appends the tracker's pendingWrite batch to the local file. It adds the
 * batch size to localSize only on success, and always clears the uploading flag so the next
 * track() call can schedule new work.
 */
package com.baidu.browser.stat;

import java.util.concurrent.Callable;

/**
 * 将待写数据保存到本地
 */
final class StorageWorker implements Callable<Object> {
    /**
     * tracker
     */
    final BehaviorTracker tracker;
    /**
     * @param tracker a tracker
     */
    StorageWorker(BehaviorTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public Object call() {

        // The size is taken before writing so the count added matches the batch that was written.
        int count = tracker.pendingWrite.size();
        if (BehaviorTracker.writeLocal(tracker.pendingWrite)) {

            tracker.localSize += count;

        }

        // Cleared even after a failed write; those events are then not kept in memory or on disk.
        tracker.uploading = false;
        return null;
    }

}
