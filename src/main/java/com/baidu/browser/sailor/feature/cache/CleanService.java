package com.baidu.browser.sailor.feature.cache;

/**
 * Knows the cache clean under way, so the app can stop it when it closes.
 */
public final class CleanService {

    private static CleanService instance;

    private CacheCleaner running;

    private CleanService() {
    }

    public static synchronized CleanService getInstance() {
        if (instance == null) {
            instance = new CleanService();
        }
        return instance;
    }

    synchronized void begin(CacheCleaner cleaner) {
        running = cleaner;
    }

    synchronized void end(CacheCleaner cleaner) {
        if (running == cleaner) {
            running = null;
        }
    }

    /** Stops the clean under way, if any, after the file it is deleting. */
    public synchronized void stop() {
        if (running != null) {
            running.cancel();
            running = null;
        }
    }
}
