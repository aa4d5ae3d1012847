package com.baidu.browser.searchbox;

/**
 * A hot search word the server suggests.
 */
public final class HotwordItem {
    public final String word;

    public HotwordItem(String word) {
        this.word = word;
    }
}
