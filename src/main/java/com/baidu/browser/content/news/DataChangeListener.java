package com.baidu.browser.content.news;

/**
 * Told by the NewsDataHub when news items changed, such as an item being read.
 */
public interface DataChangeListener {
    void onDataChanged();
}
