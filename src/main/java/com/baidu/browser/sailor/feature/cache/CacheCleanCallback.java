/*
 * Finishes a cache clean by taking its cleaner off CleanService, where CacheCleanTask registered
 * it, and logging the bytes freed.
 */
package com.baidu.browser.sailor.feature.cache;

import com.baidu.browser.util.Logger;
import com.baidu.global.util.task.TaskExecutor;

/**
 * Told on the main thread that a cache clean ended.
 */
public final class CacheCleanCallback implements TaskExecutor.Callback<Long> {

    private final CacheCleaner cleaner;

    public CacheCleanCallback(CacheCleaner cleaner) {
        this.cleaner = cleaner;
    }

    @Override
    public void onResult(Long freed) {
        // This clears the service's entry only while it still holds this cleaner.
        CleanService.getInstance().end(cleaner);
        Logger.debug("web cache cleaned, bytes freed: " + freed);
    }
}
