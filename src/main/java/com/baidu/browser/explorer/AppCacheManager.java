package com.baidu.browser.explorer;

import android.content.Context;

/**
 * The pages' offline cache (HTML5 application cache): its folder, and the most it may take, a
 * quarter of the free space up to {@link #MAX_SIZE}.
 */
public final class AppCacheManager {

    static final long MAX_SIZE = 8L * 1024 * 1024;

    public final AppCacheClient client;

    /** The most bytes the cache may take; the web views' settings get it. */
    public final long maxSize;

    public AppCacheManager(Context context, AppCacheClient client, AppCacheServer server) {
        this.client = client;
        maxSize = Math.min(server.freeSpace() / 4, MAX_SIZE);
    }
}
