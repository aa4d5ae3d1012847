package com.baidu.browser.explorer;

import java.io.File;

/**
 * Hands out space for the pages' offline cache: what the volume of its folder has free.
 */
public final class AppCacheServer {

    private final File folder;

    public AppCacheServer(String path) {
        folder = new File(path);
    }

    /** Bytes free on the cache's volume. */
    long freeSpace() {
        return folder.getUsableSpace();
    }
}
