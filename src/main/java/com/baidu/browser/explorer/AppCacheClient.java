package com.baidu.browser.explorer;

/**
 * The web views' side of the pages' offline cache (HTML5 application cache): the folder they
 * keep it in.
 */
public final class AppCacheClient {

    public final String path;

    public AppCacheClient(String path) {
        this.path = path;
    }
}
