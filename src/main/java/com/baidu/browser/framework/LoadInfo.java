package com.baidu.browser.framework;

/**
 * How much of the current page has arrived. Bytes are counted only by engines that report them;
 * 0 means none were reported, and the toolbar then goes by whether the tab is new.
 */
public class LoadInfo {
    public int loadedBytes;
}
