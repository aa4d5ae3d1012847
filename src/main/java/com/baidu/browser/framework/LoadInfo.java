package com.baidu.browser.framework;

/**
 * How much of the page the current tab is loading has arrived; 0 when no load is under way (or
 * none arrived yet), and the toolbar then goes by whether the tab is new.
 */
public class LoadInfo {
    public int loadedBytes;
}
