package com.baidu.browser.framework.database;

/**
 * A saved page of the "bookmark" table.
 */
public final class BookmarkItem {
    public long id;
    public String title;
    public String url;
}
