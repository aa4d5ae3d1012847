package com.baidu.browser.core.common.globallist;

/**
 * One fetch of the global list, made while the list of the given md5 is held.
 */
public final class GlobalListTask {
    public final String md5;

    public GlobalListTask(String md5) {
        this.md5 = md5;
    }
}
