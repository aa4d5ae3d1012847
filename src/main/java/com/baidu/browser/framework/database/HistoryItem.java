package com.baidu.browser.framework.database;

/**
 * A page of the browsing history.
 */
public final class HistoryItem {
    public long id;
    public String title;
    public String url;
}
