package com.baidu.browser.sailor.feature.cache;

import java.util.concurrent.Callable;

/**
 * Cleans the web cache off the main thread; the result is the bytes freed.
 */
public final class CacheCleanTask implements Callable<Long> {

    private final CacheCleaner cleaner;

    public CacheCleanTask(CacheCleaner cleaner) {
        this.cleaner = cleaner;
    }

    @Override
    public Long call() {
        CleanService.getInstance().begin(cleaner);
        return cleaner.clean();
    }
}
